/*
 * RecyclerView holder whose typed field shadows the base itemView, so binding code reaches the
 * ShowCardView without a cast.
 */
package app.catalog;

import androidx.recyclerview.widget.RecyclerView;

public final class CatalogItemHolder extends RecyclerView.ViewHolder {
    public final ShowCardView itemView;

    public CatalogItemHolder(ShowCardView itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
