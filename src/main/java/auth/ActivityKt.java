package auth;

import app.media.Credentials;

/**
 * Shim for the alias auth.ActivityKt, under which PlaybacksActivity reads the active IPTV account.
 * loadCredentials is the project's runtime.currentUser().
 */
public final class ActivityKt {
    private ActivityKt() {
    }

    /** Project: runtime.ActivityKt.currentUser(), the active account of prefs "tvmax_config", or null. */
    public static Credentials loadCredentials() {
        return runtime.ActivityKt.currentUser();
    }
}
