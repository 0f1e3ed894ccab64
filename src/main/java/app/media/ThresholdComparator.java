/*
 * Orders VodItems so that those whose year reaches minYear come first.
 */
package app.media;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ThresholdComparator implements Comparator {
    public final int minYear;

    public ThresholdComparator(int minYear) {
        this.minYear = minYear;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped so that true sorts before false, and items on the same side
        // compare equal.
        return ComparisonsKt.compareValues(((VodItem) obj2).getYear() >= this.minYear, ((VodItem) obj).getYear() >= this.minYear);
    }

}
