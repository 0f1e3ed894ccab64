/*
 * Immutable value pairing a name with a photo string; equality and hashing cover both fields, and
 * toString prints them under Portuguese labels.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Actor {
    public final String loadCancellation;
    public final String subscribers;

    public Actor(String name, String photo) {
        this.loadCancellation = name;
        this.subscribers = photo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Actor)) {
            return false;
        }
        Actor actor = (Actor) obj;
        return Intrinsics.areEqual(this.loadCancellation, actor.loadCancellation) && Intrinsics.areEqual(this.subscribers, actor.subscribers);
    }

    @Override
    public final int hashCode() {
        // Combines both fields with the usual 31 multiplier; a null photo contributes 0, while the
        // name is dereferenced directly and so must be non-null here.
        int iHashCode = this.loadCancellation.hashCode() * 31;
        String str = this.subscribers;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return "Ator(nome=" + this.loadCancellation + ", foto=" + this.subscribers + ")";
    }
}
