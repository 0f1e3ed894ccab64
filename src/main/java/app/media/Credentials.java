/*
 * Holds a server, username and password as one value, with equality, hash and text built from all
 * three fields. Its static helper reads a JSON account from shared preferences and turns it into
 * an FbSession. It returns null whenever no usable account is found.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Credentials {
    public final String password;
    public final String server;
    public final String username;

    public Credentials(String server, String username, String password) {
        this.server = server;
        this.username = username;
        this.password = password;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Credentials)) {
            return false;
        }
        Credentials other = (Credentials) obj;
        String otherServer = other.server;
        // Intrinsics.areEqual accepts nulls, so two instances with the same null field compare
        // equal here.
        if (!Intrinsics.areEqual(this.server, otherServer)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.username, other.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, other.password)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines with the usual factor of 31: (server*31 + username)*31 + password. Each field's
        // hashCode is called directly, so a null field throws a NullPointerException here.
        return this.password.hashCode() + (((this.server.hashCode() * 31) + this.username.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Creds(server=").append(this.server).append(", username=").append(this.username)
                .append(", password=")).append(this.password).append(")").toString();
    }

    /**
     * The signed-in account of prefs "tvmax-firebase-user" (uid, idToken), or null when no one is signed in.
     * The idToken is used as stored: the project has no token-refresh function.
     */
    public static FbSession refreshAccount() {
        // The shared preferences may not be set yet; in that case stored stays null and the method
        // returns null.
        android.content.SharedPreferences prefs = util.Globals.prefs;
        String stored = prefs != null ? prefs.getString("tvmax-firebase-user", null) : null;
        org.json.JSONObject user = null;
        try {
            // Malformed JSON is swallowed and leaves user null, which leads to the null return
            // below.
            user = stored != null ? new org.json.JSONObject(stored) : null;
        } catch (org.json.JSONException e) {
        }
        // optString gives an empty string for a missing key. So a missing or empty uid or idToken
        // means no session, not a partial one.
        if (user == null || user.optString("uid").isEmpty() || user.optString("idToken").isEmpty()) {
            return null;
        }
        return new FbSession(user.optString("uid"), user.optString("idToken"));
    }
}
