/*
 * A download-progress callback taking bytes done and total bytes, holding a LongRef with the last
 * post time. It turns reports into UI updates through ProgressUpdater on the main thread. Kind 0
 * targets a ConfigActivity and any other kind a LiveActivity, with the kind passed on to the
 * ProgressUpdater.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;
import com.ixmerex.tv.ui.live.LiveActivity;

public final class ProgressCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.internal.Ref.LongRef throttle;
    public final dispatch.ScreenHost target;

    public ProgressCallback(kotlin.jvm.internal.Ref.LongRef lastUpdate, dispatch.ScreenHost screenHost, int i) {
        super(2);
        this.kind = i;
        this.throttle = lastUpdate;
        this.target = screenHost;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // Both branches do the same thing, because onProgress picks the target by kind.
                onProgress(((Number) obj).longValue(), ((Number) obj2).longValue());
                return unit;
            default:
                onProgress(((Number) obj).longValue(), ((Number) obj2).longValue());
                return unit;
        }
    }

    // Posts at most one progress update every 200 ms, but always the final one.
    public final void onProgress(long j, long j2) {
        int i = this.kind;
        dispatch.ScreenHost screenHost = this.target;
        kotlin.jvm.internal.Ref.LongRef lastUpdate = this.throttle;
        switch (i) {
            case 0:
                long currentTimeMillis = System.currentTimeMillis();
                // For example, with lastUpdate 1000: a report of 5 of 10 at 1150 is dropped, one
                // at 1200 is posted, and 10 of 10 at 1210 is posted because it is complete. With a
                // total of 0 or less, only the 200 ms gap lets a report through.
                if (currentTimeMillis - lastUpdate.element >= 200 || (j2 > 0 && j == j2)) {
                    lastUpdate.element = currentTimeMillis;
                    ConfigActivity configActivity = (ConfigActivity) screenHost;
                    // runOnUiThread moves the view changes to the main thread, which Android
                    // requires for touching views.
                    configActivity.runOnUiThread(new ProgressUpdater(configActivity, j, j2, 0));
                    return;
                }
                return;
            default:
                long currentTimeMillis2 = System.currentTimeMillis();
                if (currentTimeMillis2 - lastUpdate.element >= 200 || (j2 > 0 && j == j2)) {
                    lastUpdate.element = currentTimeMillis2;
                    LiveActivity liveActivity = (LiveActivity) screenHost;
                    liveActivity.runOnUiThread(new ProgressUpdater(liveActivity, j, j2, 1));
                    return;
                }
                return;
        }
    }
}
