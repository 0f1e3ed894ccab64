/*
 * Value type for a load failure, made of a message, a server, a profile, an optional Integer
 * status and a refused flag. equals, hashCode and toString are each built from all five fields.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class LoadError {
    public final String message;

    public final String server;

    public final String profile;

    /**
     * Nullable: hashCode maps a null status to 0, and toString prints it as null.
     */
    public final Integer status;

    public final boolean refused;

    public LoadError(String message, String server, String profile, Integer status, boolean refused) {
        // Only profile is null-checked; message, server and status are stored as given.
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.message = message;
        this.server = server;
        this.profile = profile;
        this.status = status;
        this.refused = refused;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadError)) {
            return false;
        }
        LoadError loadError = (LoadError) obj;
        if (!Intrinsics.areEqual(this.message, loadError.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.server, loadError.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profile, loadError.profile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, loadError.status)) {
            return false;
        }
        // refused is a primitive boolean, so it is compared with != instead of areEqual.
        if (this.refused != loadError.refused) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded with a multiplier of 31 in the order message, server, profile, status,
        // refused; changing that order changes every hash.
        int hash = ((((this.message.hashCode() * 31) + this.server.hashCode()) * 31) + this.profile.hashCode()) * 31;
        Integer num = this.status;
        // The flag contributes 1231 for true and 1237 for false, the same values as
        // Boolean.hashCode.
        return ((hash + (num == null ? 0 : num.hashCode())) * 31) + (this.refused ? 1231 : 1237);
    }

    public final String toString() {
        String message = this.message;
        String server = this.server;
        String profile = this.profile;
        Integer status = this.status;
        boolean refused = this.refused;
        // The output looks like LoadError(message=timeout, server=s1, profile=main, status=null,
        // refused=false).
        StringBuilder sb = new StringBuilder("LoadError(message=");
        sb.append(message);
        sb.append(", server=");
        sb.append(server);
        sb.append(", profile=");
        sb.append(profile);
        sb.append(", status=");
        sb.append(status);
        sb.append(", refused=");
        sb.append(refused);
        sb.append(")");
        return sb.toString();
    }
}
