/*
 * Runnable that applies one of two delayed actions to the player activity, chosen by kind. Kind 0
 * fades out the HUD and lowers the subtitles, but only while focus is on the video area. Any other
 * kind applies the seek target accumulated in the activity's fields as a single player seek, then
 * clears the pending offset. Both branches read and write the activity's state directly.
 */
package app.catalog;

import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.SubtitleView;

import app.player.SubtitlePlayer;

import com.ixmerex.tv.ui.catalogo.PlayerActivity;
import kotlin.ranges.RangesKt;

public final class PlayerTask implements Runnable {
    /**
     * 0 selects the HUD-hide action, and every other value selects the pending-seek action.
     */
    public final int kind;
    public final PlayerActivity activity;

    public PlayerTask(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    /* some com o HUD e baixa a legenda quando o foco está no vídeo. */
                    if (activity.focusArea == CatalogFocusTarget.VIDEO) {
                        View hudLayout = activity.hud;
                        // Only alpha is animated, over 240 ms, so the HUD stays laid out and can
                        // be faded back in.
                        hudLayout.animate().alpha(0.0F).setDuration(240L).start();
                        SubtitleView subtitleView = activity.subtitleView;
                        // A smaller bottom padding fraction moves the subtitles toward the bottom
                        // edge once the HUD is no longer covering it.
                        subtitleView.setBottomPaddingFraction(0.08F);
                    }
                    return;
                }
            default:
                {
                    /* executa o seek acumulado de uma vez. */
                    long seekOffsetMs = activity.seekOffsetMs;
                    // A zero offset means nothing is queued, so repeated runs without new seek
                    // input do nothing.
                    if (seekOffsetMs != 0L) {
                        Log.i("BlueOwlVod", "seek de " + seekOffsetMs + "s -> "
                                + activity.seekTargetMs + "ms");
                        // Records when this seek was issued, as wall-clock milliseconds.
                        activity.seekStartMs = System.currentTimeMillis();
                        SubtitlePlayer player = activity.player;
                        long seekTargetMs = activity.seekTargetMs;
                        ExoPlayer engine = player.player;
                        if (engine != null) {
                            // Negative targets are clamped, for example -4000 becomes 0, so
                            // seeking back past the start lands on the beginning of the current
                            // item.
                            long position = RangesKt.coerceAtLeast(seekTargetMs, 0L);
                            engine.seekTo(engine.getCurrentMediaItemIndex(), position);
                        }
                        // Cleared even when there is no ExoPlayer instance, so a queued seek is
                        // dropped rather than kept for later.
                        activity.seekOffsetMs = 0L;
                    }
                    return;
                }
        }
    }
}
