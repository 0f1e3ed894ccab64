/*
 * Forwards player events to JogosActivity. The loading indicator is hidden on the first frame or
 * on an error, and otherwise follows the playing state. Errors show a message with the controls,
 * and the video height is passed on for the match info.
 */
package app.jogos;

import android.util.Log;
import android.view.View;

import com.ixmerex.tv.ui.jogos.JogosActivity;

import app.player.PlaybackCallback;

public final class PlayerListener implements PlaybackCallback {
    public final JogosActivity activity;

    public PlayerListener(JogosActivity activity) {
        this.activity = activity;
    }

    @Override // app.player.PlaybackCallback
    public final void onFirstFrame() {
        activity.ui.videoLoading.setVisibility(View.GONE);
        // The time to first frame relies on activity.playerStartTime having been set when playback
        // started.
        long elapsed = System.currentTimeMillis() - activity.playerStartTime;
        Log.i("AppJogos", "primeiro quadro em " + elapsed + "ms");
    }

    @Override // app.player.PlaybackCallback
    public final void onStreamError() {
        activity.ui.videoLoading.setVisibility(View.GONE);
        activity.ui.categoryText.setText("Servidor não respondeu. Volte para a lista e tente outro jogo.");
        activity.showControls();
    }

    @Override // app.player.PlaybackCallback
    public final void onPlayingChanged(boolean playing) {
        // The loader is visible whenever playing is false.
        activity.ui.videoLoading.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override // app.player.PlaybackCallback
    public final void onVideoSize(float ratio, int height, int width) {
        // Only the height is used here; ratio and width are ignored.
        activity.showMatchInfo(height);
    }
}
