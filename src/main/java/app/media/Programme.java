/*
 * Immutable schedule entry holding a start value, a stop value and a non-null title, compared by
 * value over all three.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

/** Um programa na grade de horário. */
public final class Programme {
    public final long start;
    public final long stop;

    public final String title;

    public Programme(long start, long stop, String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.start = start;
        this.stop = stop;
        this.title = title;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Programme)) {
            return false;
        }
        Programme that = (Programme) other;
        return this.start == that.start && this.stop == that.stop && Intrinsics.areEqual(this.title, that.title);
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits, as Long.hashCode does,
        // so start 4294967301 (2^32 + 5) becomes 5 ^ 1 = 4.
        return (((((int) (this.start ^ (this.start >>> 32))) * 31) + ((int) (this.stop ^ (this.stop >>> 32)))) * 31) + this.title.hashCode();
    }

    @Override
    public final String toString() {
        return "Prog(start=" + this.start + ", stop=" + this.stop + ", title=" + this.title + ")";
    }
}
