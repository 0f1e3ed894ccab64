package app.media;

import app.http.HttpUtil;

/**
 * The per-server key of the cache file names (catalog caches, the shows grid): the server's host
 * and the user, with anything but letters, digits, '.', '_' and '-' turned into '_', the same key
 * ProfileRepository gives its live-list snapshot.
 */
public final class ServerKeys {
    private ServerKeys() {
    }

    public static String keyFor(Credentials c) {
        return (HttpUtil.extractHost(c.server) + "_" + c.username).replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
