/*
 * Wraps a strictly positive pixel count as a Dimension that is compared and hashed by that count
 * alone, so two instances with the same px are interchangeable as map or set keys.
 */
package app.display;

import common.Dimension;

public final class DimensionPx extends Dimension {
    public final int px;

    public DimensionPx(int px) {
        this.px = px;
        // Zero and negative counts are rejected, e.g. new DimensionPx(0) throws
        // IllegalArgumentException after the field has already been assigned.
        if (px <= 0) {
            throw new IllegalArgumentException("px must be > 0.".toString());
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DimensionPx) {
            int otherPx = ((DimensionPx) other).px;
            if (this.px == otherPx) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return px;
    }

    @Override
    public final String toString() {
        return String.valueOf(px);
    }
}
