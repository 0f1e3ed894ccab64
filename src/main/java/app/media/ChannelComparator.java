/*
 * Sorts VodItem objects by the value CatalogCache.uhdFlagFor returns for each one, using the
 * shared dubCache and category map, with larger values placed first.
 */
package app.media;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

// Orders items by their dub flag, in descending order.
public final class ChannelComparator implements Comparator {
    public final HashMap order;

    public final Map categories;

    public ChannelComparator(HashMap dubCache, LinkedHashMap categoryMap) {
        this.order = dubCache;
        this.categories = categoryMap;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The second argument's value goes first into compareValues, which reverses the natural
        // order; Kotlin's compareValues ranks null below any non-null value.
        VodItem episode = (VodItem) obj2;
        HashMap dubCache = this.order;
        Map cat = this.categories;
        return ComparisonsKt.compareValues(CatalogCache.uhdFlagFor(dubCache, cat, episode), CatalogCache.uhdFlagFor(dubCache, cat, (VodItem) obj));
    }
}
