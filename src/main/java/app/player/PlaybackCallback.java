/*
 * Receives stream errors, first frames, buffering changes and video sizes from the live player.
 */
package app.player;

public interface PlaybackCallback {
    void onStreamError();

    void onFirstFrame();

    void onPlayingChanged(boolean z);

    void onVideoSize(float v, int i, int i2);

}
