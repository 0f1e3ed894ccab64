package util;

import android.content.SharedPreferences;

/** App-wide state: the prefs that IxmeRexApp opens. */
public final class Globals {
    /** getSharedPreferences("ixmerex"), set by IxmeRexApp.onCreate. */
    public static SharedPreferences prefs;

    private Globals() {
    }
}
