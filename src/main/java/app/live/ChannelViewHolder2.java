package app.live;

/**
 * Keeps a typed reference to the row view so binding needs no cast.
 */
public final class ChannelViewHolder2 extends y2.z0_2 {
    public final ChannelItemView item;

    public ChannelViewHolder2(ChannelItemView h) {
        super(h);
        this.item = h;
    }
}
