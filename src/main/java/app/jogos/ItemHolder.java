/*
 * RecyclerView view holder that keeps a typed reference to its ShortCardView for binding without a
 * cast.
 */
package app.jogos;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder extends RecyclerView.ViewHolder {

    public final ShortCardView card;

    public ItemHolder(ShortCardView shortCardView) {
        super(shortCardView);
        this.card = shortCardView;
    }
}
