/*
 * Immutable record of an id, a name, a category and a category id, with value equality over all
 * four fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class LineItem {
    public final String category;
    public final String categoryId;
    public final int id;
    public final String name;

    public LineItem(int id, String name, String category, String categoryId) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.categoryId = categoryId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LineItem)) {
            return false;
        }
        LineItem that = (LineItem) other;
        return this.id == that.id && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.category, that.category) && Intrinsics.areEqual(this.categoryId, that.categoryId);
    }

    @Override
    public final int hashCode() {
        // Folds id, name, category and categoryId in that order with multiplier 31, so id alone
        // contributes id*29791, which is 59582 for id 2; the string fields must be non-null here,
        // although equals tolerates nulls.
        return this.categoryId.hashCode() + (((((this.id * 31) + this.name.hashCode()) * 31) + this.category.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "Linha(id=" + this.id + ", nome=" + this.name + ", categoria=" + this.category + ", catId=" + this.categoryId + ")";
    }
}
