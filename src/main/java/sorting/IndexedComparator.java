package sorting;

import app.media.EventInfo;
import java.util.Comparator;

/**
 * The comparator FightScheduleFetcher sorts the merged agenda with (kind 2): events by their main
 * time, earliest first. Other kinds are not known from their callers; not written.
 */
public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((EventInfo) a).mainTime, ((EventInfo) b).mainTime);
    }
}
