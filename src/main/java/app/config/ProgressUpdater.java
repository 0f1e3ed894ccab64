/*
 * A Runnable that writes one download-progress snapshot into a screen's status text and progress
 * bar. Kind 0 targets a ConfigActivity and any other kind a LiveActivity. When the total is above
 * zero it shows done, total and percent, and sets the bar's fraction. Otherwise it shows only the
 * bytes received.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;
import com.ixmerex.tv.ui.live.LiveActivity;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressUpdater implements Runnable {
    public final int kind;
    public final dispatch.ScreenHost target;
    public final long downloaded;
    public final long total;

    public ProgressUpdater(dispatch.ScreenHost screenHost, long j, long j2, int i) {
        this.kind = i;
        this.target = screenHost;
        this.downloaded = j;
        this.total = j2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        long j2 = this.total;
        long j = this.downloaded;
        dispatch.ScreenHost screenHost = this.target;
        switch (i) {
            case 0:
                ConfigActivity configActivity = (ConfigActivity) screenHost;
                Intrinsics.checkNotNullParameter(configActivity, "this$0");
                // A snapshot that runs after the state has left BAIXANDO, for example after a
                // cancel set DISPONIVEL, is dropped. That keeps it from overwriting the cancel
                // message.
                if (configActivity.updateState == UpdateState.BAIXANDO) {
                    if (j2 > 0) {
                        // The percent uses whole-number long math. For example, 3,500,000 of
                        // 10,000,000 gives 350,000,000 / 10,000,000 = 35%. The bar gets the float
                        // fraction 0.35.
                        configActivity.ui.updateStatus.setText(ConfigActivity.formatMegabytes(configActivity, j) + " de " + ConfigActivity.formatMegabytes(configActivity, j2) + " · " + ((int) ((100 * j) / j2)) + "%");
                        configActivity.ui.updateBar.setProgress(((float) j) / ((float) j2));
                        return;
                    }
                    configActivity.ui.updateStatus.setText(ConfigActivity.formatMegabytes(configActivity, j) + " baixados");
                }
                return;
            default:
                LiveActivity liveActivity = (LiveActivity) screenHost;
                Intrinsics.checkNotNullParameter(liveActivity, "this$0");
                // The LiveActivity only updates while both its update job and overlay exist.
                if (liveActivity.updateJob != null && liveActivity.updateOverlay != null) {
                    // Sizes there are formatted with the Brazilian Portuguese locale.
                    Locale locale = new Locale("pt", "BR");
                    if (j2 > 0) {
                        int percent = (int) ((100 * j) / j2);
                        liveActivity.ui.updateStatus.setText(LiveActivity.formatSize(locale, j) + " de " + LiveActivity.formatSize(locale, j2) + " · " + percent + "%");
                        liveActivity.ui.updateBar.setProgress(((float) j) / ((float) j2));
                        return;
                    }
                    liveActivity.ui.updateStatus.setText(LiveActivity.formatSize(locale, j) + " baixados");
                }
                return;
        }
    }
}
