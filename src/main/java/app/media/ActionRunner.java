/*
 * Wraps a Kotlin no-argument function as a Runnable, so run calls it once and discards whatever it
 * returns.
 */
package app.media;

/**
 * Every variant, 0 or otherwise, ends in the same action.invoke() call.
 */
public final class ActionRunner implements Runnable {
    /**
     * Stored as given, and no value is rejected, because both switch cases behave alike.
     */
    public final int variant;
    public final kotlin.jvm.functions.Function0 action;

    public ActionRunner(kotlin.jvm.functions.Function0 action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (variant) {
            case 0:
                {
                    action.invoke();
                    return;
                }
            default:
                {
                    action.invoke();
                    return;
                }
        }
    }
}
