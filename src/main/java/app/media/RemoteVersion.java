/*
 * Value pair of a version string and its changelog. Two instances are equal when both strings
 * match, and two nulls count as matching. toString prints with a Remote prefix.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteVersion {
    public final String version;
    public final String changelog;

    public RemoteVersion(String version, String changelog) {
        this.version = version;
        this.changelog = changelog;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteVersion)) {
            return false;
        }
        RemoteVersion remote = (RemoteVersion) other;
        if (!Intrinsics.areEqual(version, remote.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(changelog, remote.changelog)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Gives version.hashCode()*31 plus changelog.hashCode(). Both strings are dereferenced
        // here, so both must be non-null before hashing, even though equals accepts nulls.
        int result = version.hashCode() * 31;
        return changelog.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "Remote(version=" + version + ", changelog=" + changelog + ")";
    }
}
