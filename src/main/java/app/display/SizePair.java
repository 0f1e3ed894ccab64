/*
 * Holds a width and a height Dimension with value equality over both, plus a shared UNDEFINED pair
 * for when no size is known.
 */
package app.display;

import common.Dimension;


public final class SizePair {

    public static final SizePair UNDEFINED = new SizePair(DimensionUndefined.INSTANCE, DimensionUndefined.INSTANCE);

    public final Dimension width;

    public final Dimension height;

    public SizePair(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object object) {
        return this == object || ((object instanceof SizePair) && kotlin.jvm.internal.Intrinsics.areEqual(this.width, ((SizePair) object).width) && kotlin.jvm.internal.Intrinsics.areEqual(this.height, ((SizePair) object).height));
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so neither may be null; width is weighted by 31, e.g.
        // pixel sizes 2 and 3 hash to 2*31+3 = 65.
        return (this.width.hashCode() * 31) + this.height.hashCode();
    }

    @Override
    public final String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ")";
    }
}
