/*
 * Holds a signed-in session as a uid and an id token. Two sessions are equal when both strings
 * match.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class FbSession {

    public final String uid;
    public final String idToken;

    public FbSession(String uid, String token) {
        this.uid = uid;
        this.idToken = token;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FbSession)) {
            return false;
        }
        FbSession fbSession = (FbSession) other;
        if (!Intrinsics.areEqual(this.uid, fbSession.uid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idToken, fbSession.idToken)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31 × uid hash + idToken hash. It uses the same two fields that equals compares,
        // so equal sessions hash alike.
        return this.idToken.hashCode() + (this.uid.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "FbSession(uid=" + this.uid + ", idToken=" + this.idToken + ")";
    }
}
