package app.media;

/**
 * Every variant, 0 or otherwise, ends in the same action.b() call.
 */
public final class ActionRunner implements Runnable {
    public final int variant;
    public final a5.a action;

    public ActionRunner(a5.a action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        a5.a action = this.action;
        switch (variant) {
            case 0:
                {
                    action.b();
                    return;
                }
            default:
                {
                    action.b();
                    return;
                }
        }
    }
}
