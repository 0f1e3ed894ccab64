/*
 * Runnable that performs one of three deferred UI steps on a JogosActivity, chosen by an int
 * action code fixed at construction.
 */
package app.jogos;

import com.ixmerex.tv.ui.jogos.JogosActivity;
import kotlin.jvm.internal.Intrinsics;

public final class JogosAction implements Runnable {
    public final int action;
    public final JogosActivity activity;

    public JogosAction(JogosActivity jogosActivity, int action) {
        this.action = action;
        this.activity = jogosActivity;
    }

    @Override
    public final void run() {
        // Any code other than 0 or 1 takes the default branch.
        switch (this.action) {
            // Code 0 focuses the first list item, but only while the activity's layer is LISTA.
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (this.activity.layer == PanelMode.LISTA) {
                    this.activity.focusListItem(0);
                }
                break;
            // Code 1 drops action focus, then fades the info overlay to transparent while sliding
            // it down 12dp over 240 ms; at density 2 that slide is 24 px.
            case 1:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.setActionFocus(false);
                GamesLayout gamesLayout = this.activity.ui;
                // The ui layout must already be assigned; otherwise Kotlin's
                // uninitialized-property exception is thrown.
                if (gamesLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                gamesLayout.infoOverlay.animate().alpha(0.0f).translationY(this.activity.getResources().getDisplayMetrics().density * 12.0f).setDuration(240L).start();
                break;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The default branch hides the empty-state view (8 is View.GONE) once at least one
                // match exists.
                if (!this.activity.matches.isEmpty()) {
                    GamesLayout gamesLayout2 = this.activity.ui;
                    if (gamesLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    gamesLayout2.emptyState.setVisibility(8);
                }
                break;
        }
    }
}
