package app.playback;

import recycler.ItemHolder;

/**
 * Keeps the row view under its concrete type so callers need no cast.
 */
public final class PresenterBinding extends ItemHolder {

    public final PlaybackRowView presenter;

    public PresenterBinding(PlaybackRowView v) {
        super(v);
        this.presenter = v;
    }
}
