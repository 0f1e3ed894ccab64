/*
 * Holds one ChannelItemView as a typed field, so the adapter can reach its child views without
 * casting.
 */
package app.live;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {
    public final ChannelItemView item;

    public ChannelViewHolder2(ChannelItemView h) {
        super(h);
        this.item = h;
    }
}
