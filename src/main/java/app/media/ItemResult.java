/*
 * LoadResult variant that wraps a single ItemGrouping.
 */
package app.media;

public final class ItemResult extends LoadResult {
    public final ItemGrouping item;

    public ItemResult(ItemGrouping item) {
        this.item = item;
    }
}
