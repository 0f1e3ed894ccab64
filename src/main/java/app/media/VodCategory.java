/*
 * Holds a category's id and name. It is used by ItemGrouping to map category ids to names.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class VodCategory {

    public final String id;
    public final String name;

    public VodCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodCategory)) {
            return false;
        }
        VodCategory vodCategory = (VodCategory) other;
        if (!Intrinsics.areEqual(this.id, vodCategory.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, vodCategory.name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 × id hash + name hash. It uses the same two fields that equals compares with
        // Intrinsics.areEqual.
        return this.name.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "VodCategory(id=" + this.id + ", name=" + this.name + ")";
    }
}
