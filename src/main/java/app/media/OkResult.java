/*
 * SaveResult for a success, holding a server and a key. Both are null-checked, and equality,
 * hashing and the text form use both.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class OkResult extends SaveResult {
    public final String server;

    public final String key;

    public OkResult(String serverName) {
        // The key defaults to "" when only a server is given.
        this(serverName, "");
    }

    // Copy with the same server and a new key.
    public static OkResult copy(OkResult ok, String key) {
        String server = ok.server;
        Intrinsics.checkNotNullParameter(server, "server");
        // The new key goes unchecked into the two-argument constructor, which throws if it is
        // null.
        return new OkResult(server, key);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OkResult)) {
            return false;
        }
        OkResult ok = (OkResult) obj;
        if (!Intrinsics.areEqual(this.server, ok.server)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.key, ok.key)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is the server's hash times 31 plus the key's hash, so swapping the two values
        // usually changes it.
        return this.key.hashCode() + (this.server.hashCode() * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Ok(server=");
        sb.append(this.server);
        sb.append(", key=");
        // The text looks like Ok(server=s1, key=abc).
        return sb.append(this.key).append(")").toString();
    }

    public OkResult(String serverName, String accessKey) {
        super();
        Intrinsics.checkNotNullParameter(serverName, "server");
        Intrinsics.checkNotNullParameter(accessKey, "key");
        this.server = serverName;
        this.key = accessKey;
    }
}
