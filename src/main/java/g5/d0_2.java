package g5;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DebugStringsKt;

/**
 * Shim for the minified name g5.d0_2, into which R8 merged kotlinx DebugStringsKt and project
 * helpers. Only the library member is here. The project helpers (J0 player_api URL, b current
 * credentials, a config loader, i0 install-permission settings, H0 APK install, U newer-version
 * test) have no project function yet and are left out.
 */
public final class d0_2 {
    private d0_2() {
    }

    /** DebugStringsKt.toDebugString(continuation). */
    public static String B0(Continuation<?> continuation) {
        return DebugStringsKt.toDebugString(continuation);
    }
}
