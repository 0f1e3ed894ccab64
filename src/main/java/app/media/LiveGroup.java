/*
 * Immutable live group with an id, a display name and a locked flag, compared by value over all
 * three fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class LiveGroup {
    public final String id;
    public final boolean locked;
    public final String name;

    public LiveGroup(String id, String name, boolean locked) {
        this.id = id;
        this.name = name;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LiveGroup)) {
            return false;
        }
        LiveGroup that = (LiveGroup) other;
        return Intrinsics.areEqual(this.id, that.id) && Intrinsics.areEqual(this.name, that.name) && this.locked == that.locked;
    }

    @Override
    public final int hashCode() {
        int i = this.id.hashCode() * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so a locked
        // group hashes differently from an otherwise equal unlocked one.
        return ((i + this.name.hashCode()) * 31) + (this.locked ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "LiveGroup(id=" + this.id + ", name=" + this.name + ", locked=" + this.locked + ")";
    }
}
