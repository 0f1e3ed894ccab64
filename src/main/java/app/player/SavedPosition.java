package app.player;

import android.content.SharedPreferences;

import app.media.Credentials;

import java.util.Locale;

import util.Globals;

/**
 * A resume position of an on-demand title, in ms. The positions are kept in the app prefs under
 * "tvmax-resume::<lowercased user>::<resume key>", like the live favourites.
 */
public final class SavedPosition {
    public final long positionMs;

    public SavedPosition(long positionMs) {
        this.positionMs = positionMs;
    }

    public static String prefKey(Credentials credentials, String key) {
        return "tvmax-resume::" + credentials.username.toLowerCase(Locale.ROOT) + "::" + key;
    }

    // The saved position of key, or null when none is saved.
    public static SavedPosition load(Credentials credentials, String key) {
        SharedPreferences prefs = Globals.prefs;
        String name = prefKey(credentials, key);
        if (prefs == null || !prefs.contains(name)) {
            return null;
        }
        return new SavedPosition(prefs.getLong(name, 0L));
    }

    // Saves positionMs as the resume position of key (PlayerActivity, while playing and on leaving).
    public static void save(Credentials credentials, String key, long positionMs) {
        SharedPreferences prefs = Globals.prefs;
        if (prefs != null) {
            prefs.edit().putLong(prefKey(credentials, key), positionMs).apply();
        }
    }

    public static void remove(Credentials credentials, String key) {
        SharedPreferences prefs = Globals.prefs;
        if (prefs != null) {
            prefs.edit().remove(prefKey(credentials, key)).apply();
        }
    }
}
