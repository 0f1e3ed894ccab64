package app.catalog;

import views.BaseViewHolder;

/**
 * Keeps the row view typed as CatalogRowView for binding.
 */
public final class CatalogRowHolder extends BaseViewHolder {
    public final CatalogRowView itemView;

    public CatalogRowHolder(CatalogRowView itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
