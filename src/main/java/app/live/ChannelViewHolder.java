/*
 * Wraps one ChannelTileView and keeps it as row, so the adapter can reach it without casting.
 */
package app.live;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final ChannelTileView row;

    public ChannelViewHolder(ChannelTileView channelTileView) {
        super(channelTileView);
        this.row = channelTileView;
    }
}
