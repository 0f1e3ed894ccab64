/*
 * Inclusive int range first..last that compares and hashes only by its bounds and treats every
 * empty range as equal.
 */
package ranges;

public final class IntRange
extends IntProgression {
    public static final IntRange INSTANCE;

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds, which matches hashCode
            // returning -1 for every empty range.
            if (this.isEmpty() && ((IntRange)object).isEmpty()) return true;
            int n = ((IntRange)object).first;
            if (this.first != n) {
                return false;
            }
            n = ((IntRange)object).last;
            if (this.last != n) return false;
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (this.isEmpty()) {
            return -1;
        }
        // E.g. 2..5 hashes to 2 * 31 + 5 = 67.
        return this.first * 31 + this.last;
    }

    @Override
    public final boolean isEmpty() {
        if (this.first <= this.last) return false;
        return true;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    static {
        // Shared empty range, since 1 > 0.
        INSTANCE = new IntRange(1, 0, 1);
    }
}
