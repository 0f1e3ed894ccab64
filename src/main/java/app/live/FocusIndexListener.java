/*
 * Focus listener that stores its item's index in the activity's menuIndex when that item gains
 * focus.
 */
package app.live;

import android.view.View;

import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.jvm.internal.Intrinsics;

public final class FocusIndexListener implements View.OnFocusChangeListener {
    public final LiveActivity activity;
    public final int index;

    public FocusIndexListener(LiveActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = LiveActivity.$r8$clinit;
        LiveActivity liveActivity = this.activity;
        Intrinsics.checkNotNullParameter(liveActivity, "this$0");
        // Losing focus changes nothing, so menuIndex keeps the last item that gained focus.
        if (hasFocus) {
            liveActivity.menuIndex = this.index;
        }
    }
}
