/*
 * A SizeSource that answers at once with SizePair.UNDEFINED, never suspends and ignores the
 * continuation; two sources are equal when their stored sizes are equal.
 */
package app.display;

import imaging.RequestContinuation;


public final class FixedSizeSource implements SizeSource {

    public final SizePair size;

    public FixedSizeSource() {
        // Every instance holds the same undefined pair, so all instances are equal to each other.
        this.size = SizePair.UNDEFINED;
    }

    @Override
    public final Object load(RequestContinuation continuation) {
        return this.size;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return object instanceof FixedSizeSource && kotlin.jvm.internal.Intrinsics.areEqual(this.size, ((FixedSizeSource) object).size);
    }

    @Override
    public final int hashCode() {
        return this.size.hashCode();
    }
}
