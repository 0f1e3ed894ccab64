/*
 * Wraps one deferred action as a Kotlin zero-argument function. It captures a LiveActivity, a
 * RemoteVersion and an int, and when invoked it passes the activity and version to
 * LiveActivity.promptUpdate, then returns Unit.
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.RemoteVersion;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityAction extends Lambda implements Function0 {
    public final LiveActivity $activity;
    public final RemoteVersion $entry;
    /**
     * Selector read by invoke. Every branch there makes the same call, so its value does not
     * change the outcome.
     */
    public final int $id;

    public ActivityAction(LiveActivity activity, RemoteVersion entry, int i) {
        // Arity zero, matching Function0.
        super(0);
        this.$id = i;
        this.$activity = activity;
        this.$entry = entry;
    }

    @Override
    public final Object invoke() {
        int i = this.$id;
        Unit unit = Unit.INSTANCE;
        LiveActivity activity = this.$activity;
        RemoteVersion entry = this.$entry;
        switch (i) {
            case 0:
                switch (i) {
                    case 0:
                        LiveActivity.promptUpdate(activity, entry);
                        return unit;
                    default:
                        LiveActivity.promptUpdate(activity, entry);
                        return unit;
                }
            default:
                switch (i) {
                    case 0:
                        LiveActivity.promptUpdate(activity, entry);
                        return unit;
                    default:
                        LiveActivity.promptUpdate(activity, entry);
                        return unit;
                }
        }
    }
}
