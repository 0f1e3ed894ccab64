package app.catalog;

import views.BaseViewHolder;

/**
 * Keeps the card typed as ShowCardView for binding.
 */
public final class CatalogItemHolder extends BaseViewHolder {
    public final ShowCardView itemView;

    public CatalogItemHolder(ShowCardView itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
