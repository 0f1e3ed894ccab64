/*
 * RecyclerView holder whose typed field shadows the base itemView, so binders reach the
 * CatalogRowView without a cast.
 */
package app.catalog;

import androidx.recyclerview.widget.RecyclerView;

public final class CatalogRowHolder extends RecyclerView.ViewHolder {
    public final CatalogRowView itemView;

    public CatalogRowHolder(CatalogRowView itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
