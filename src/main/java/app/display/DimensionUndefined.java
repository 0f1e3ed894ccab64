/*
 * A shared singleton Dimension for an unknown size; it does not override equals, so instances
 * compare by identity.
 */
package app.display;

import common.Dimension;

public final class DimensionUndefined extends Dimension {
    public static final DimensionUndefined INSTANCE = new DimensionUndefined();

    @Override
    public final String toString() {
        return "Dimension.Undefined";
    }
}
