/*
 * A RecyclerView holder that keeps its item view typed as PlaybackRowView, so binders need no
 * cast.
 */
package app.playback;

import androidx.recyclerview.widget.RecyclerView;

public final class PresenterBinding extends RecyclerView.ViewHolder {

    public final PlaybackRowView presenter;

    public PresenterBinding(PlaybackRowView v) {
        super(v);
        this.presenter = v;
    }
}
