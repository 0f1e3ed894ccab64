package app.ui;

import java.util.Comparator;

/**
 * The project's multi-kind comparator, as far as its callers here need it. Kind 14 (SeriesInfoJob):
 * season keys of get_series_info, by their number ("2" before "10"), non-numbers last by text.
 * Other kinds (11, 12 in LookupTable/ShowCatalog) are not known from their callers; not written.
 */
public final class MatchSorter implements Comparator {
    public final int kind;

    public MatchSorter(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        Integer x = kotlin.text.StringsKt.toIntOrNull(String.valueOf(a));
        Integer y = kotlin.text.StringsKt.toIntOrNull(String.valueOf(b));
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
