package app.ui;

import app.media.CatalogCache;
import app.media.VodCategory;
import java.util.Comparator;

/**
 * The project's multi-kind comparator, as far as its callers here need it.
 * Kind 11 (LookupTable.aliasKeys, read by ShowCatalog.findArtists, where the first listed artist that
 * prefixes a segment wins): longer artist keys first, so "michael schenker group" is tried before
 * "michael schenker"; equal lengths by text.
 * Kind 12 (ShowCatalog, MusicBrainz tags): (tag, count) pairs by count, highest first.
 * Kind 13 (CatalogCache.fetchCategories, the base order before the names): Portuguese categories
 * (CatalogCache.isPortugueseCategory) first; a guess from the catalog's preference for them.
 * Kind 14 (SeriesInfoJob): season keys of get_series_info, by their number ("2" before "10"),
 * non-numbers last by text.
 */
public final class MatchSorter implements Comparator {
    public final int kind;

    public MatchSorter(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 11: {
                int byLength = Integer.compare(String.valueOf(b).length(), String.valueOf(a).length());
                return byLength != 0 ? byLength : String.valueOf(a).compareTo(String.valueOf(b));
            }
            case 12:
                return Integer.compare(((Number) ((kotlin.Pair) b).getSecond()).intValue(), ((Number) ((kotlin.Pair) a).getSecond()).intValue());
            case 13:
                return Boolean.compare(!CatalogCache.isPortugueseCategory(((VodCategory) a).name), !CatalogCache.isPortugueseCategory(((VodCategory) b).name));
            default:
                break;
        }
        Integer x = kotlin.text.StringsKt.toIntOrNull(String.valueOf(a));
        Integer y = kotlin.text.StringsKt.toIntOrNull(String.valueOf(b));
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
