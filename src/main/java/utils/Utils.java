package utils;

import androidx.media3.common.util.Assertions;

/**
 * Shim for the alias utils.Utils. checkState hands on to media3's Assertions.checkState. dpToPx is
 * a project helper with no project function yet, so it is not here.
 */
public final class Utils {
    private Utils() {
    }

    /** media3 Assertions.checkState. */
    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
