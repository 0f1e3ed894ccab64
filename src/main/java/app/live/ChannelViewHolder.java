package app.live;

/**
 * Keeps the tile typed so the adapter reaches its fields without casting.
 */
public final class ChannelViewHolder extends y2.z0_2 {
    public final ChannelTileView row;

    public ChannelViewHolder(ChannelTileView channelTileView) {
        super(channelTileView);
        this.row = channelTileView;
    }
}
