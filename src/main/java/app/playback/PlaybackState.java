package app.playback;

/**
 * The playbacks screen as the state that MultiScreenAdapter's playbacks list (its kind 3) reads;
 * PlaybacksActivity implements it.
 */
public interface PlaybackState {
}
