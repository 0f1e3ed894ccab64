/*
 * A Runnable that selects the first item of the activity's playback grid and then gives the grid
 * focus. It reads activity.ui only when run, so ui must be initialised by then. The mode given at
 * construction picks a switch branch, but every branch, default included, does the same two steps.
 */
package app.playback;

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity;


public final class ScrollFocusRunnable implements Runnable {

    public final int mode;

    public final PlaybacksActivity activity;

    public ScrollFocusRunnable(PlaybacksActivity playbacksActivity, int i) {
        this.mode = i;
        this.activity = playbacksActivity;
    }

    @Override
    public final void run() {
        int i = this.mode;
        PlaybacksActivity playbacksActivity = this.activity;
        switch (i) {
            case 0:
                {
                    PlaybackScreen ui = playbacksActivity.ui;
                    // An unset ui throws Kotlin's uninitialized-property exception instead of a
                    // NullPointerException.
                    if (ui == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    // Selection is set first, so that when the grid takes focus, position 0 is the
                    // selected item.
                    ui.gridView.setSelectedPosition(0);
                    // ui is read again rather than reused, with the same unset check.
                    PlaybackScreen focusUi = playbacksActivity.ui;
                    if (focusUi == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    focusUi.gridView.requestFocus();
                    break;
                }
            // Mode 1 repeats mode 0 exactly.
            case 1:
                {
                    PlaybackScreen ui = playbacksActivity.ui;
                    if (ui == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    ui.gridView.setSelectedPosition(0);
                    PlaybackScreen focusUi = playbacksActivity.ui;
                    if (focusUi == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    focusUi.gridView.requestFocus();
                    break;
                }
            // Any other mode value, e.g. 2 or -1, also selects position 0 and focuses the grid.
            default:
                {
                    PlaybackScreen ui = playbacksActivity.ui;
                    if (ui == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    ui.gridView.setSelectedPosition(0);
                    PlaybackScreen focusUi = playbacksActivity.ui;
                    if (focusUi == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    focusUi.gridView.requestFocus();
                    break;
                }
        }
    }
}
