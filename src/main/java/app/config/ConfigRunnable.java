/*
 * A Runnable that scrolls a ConfigActivity list so the selected entry shows. It moves the list up
 * by however far the entry's bottom edge passes the container's height, plus a margin. Kind 0
 * handles the profile list and any other kind the server grid. Negative shifts are clamped to
 * zero, so a list never moves down.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;
import app.live.UiHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class ConfigRunnable implements Runnable {
    public final int kind;
    public final ConfigActivity activity;

    public ConfigRunnable(ConfigActivity configActivity, int i) {
        this.kind = i;
        this.activity = configActivity;
    }

    // Scrolls the selected row into view by shifting its list upwards.
    @Override
    public final void run() {
        int i = this.kind;
        ConfigActivity configActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(configActivity, "this$0");
                int dpToPx = UiHelpers.dp(configActivity, 74.0f);
                int height = configActivity.ui.profilesContainer.getHeight();
                // Profile rows are 74 dp each. For example, with selection 5 and a 300 dp
                // container: 6×74 − 300 + 12 = 156, so the list moves up 156 dp.
                int dpToPx2 = ((((configActivity.selectedProfile + 1) * dpToPx) - height) + UiHelpers.dp(configActivity, 12.0f));
                if (dpToPx2 < 0) {
                    dpToPx2 = 0;
                }
                configActivity.ui.profileList.setTranslationY(-((float) dpToPx2));
                return;
            default:
                Intrinsics.checkNotNullParameter(configActivity, "this$0");
                int dpToPx3 = UiHelpers.dp(configActivity, 43.0f);
                int i2 = configActivity.selectedServer;
                int row;
                // Indices 0, 1 and 2 map to row 0, then 3 and 4 to row 1, 5 and 6 to row 2, and so
                // on, each row 43 dp tall.
                if (i2 > 0) {
                    row = (i2 - 1) / 2;
                } else {
                    row = 0;
                }
                // Top padding is taken off the usable height. For example, selection 7 gives row
                // 3; with 100 dp left, 4×43 − 100 + 28 = 100, so the grid moves up 100 dp.
                int height2 = configActivity.ui.serverListContainer.getHeight() - configActivity.ui.serverListContainer.getPaddingTop();
                int i3 = row + 1;
                int dpToPx4 = ((i3 * dpToPx3) - height2) + UiHelpers.dp(configActivity, 28.0f);
                if (dpToPx4 < 0) {
                    dpToPx4 = 0;
                }
                configActivity.ui.serverListContent.setTranslationY(-((float) dpToPx4));
                return;
        }
    }
}
