package g5;

import android.app.Activity;
import android.content.Context;

import app.config.ConfigActionLambda;
import app.config.FileInstallAction;
import app.config.LoadConfigContinuation;
import app.media.Credentials;
import app.media.VersionsKt;
import app.media.XtreamApi;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DebugStringsKt;

import org.json.JSONObject;

/**
 * Shim for the minified name g5.d0_2, into which R8 merged kotlinx DebugStringsKt and project
 * helpers. B0 hands on to the library; the project helpers (J0 player_api URL, b current
 * credentials, a account loader, i0 install-permission settings, H0 APK check, U newer-version
 * test) hand on to the project function named in their comment.
 */
public final class d0_2 {
    private d0_2() {
    }

    /** DebugStringsKt.toDebugString(continuation). */
    public static String B0(Continuation<?> continuation) {
        return DebugStringsKt.toDebugString(continuation);
    }

    /** Project: XtreamApi.buildApiUrl. */
    public static String J0(Credentials c, String action, String extra) {
        return XtreamApi.buildApiUrl(c, action, extra);
    }

    /** Project: runtime currentUser(), the account in use or null. */
    public static Credentials b() {
        return runtime.ActivityKt.currentUser();
    }

    /** Project: LoadConfigContinuation.loadAccount. */
    public static JSONObject a(Credentials c) throws Exception {
        return LoadConfigContinuation.loadAccount(c);
    }

    /** Project: ConfigActionLambda.openInstallPermissionSettings. */
    public static void i0(Activity activity) {
        ConfigActionLambda.openInstallPermissionSettings(activity);
    }

    /** Project: FileInstallAction.checkApk. */
    public static String H0(Context context, File apk) {
        return FileInstallAction.checkApk(context, apk);
    }

    /** Project: app.media isNewer. */
    public static boolean U(String remote, String installed) {
        return VersionsKt.isNewer(remote, installed);
    }
}
