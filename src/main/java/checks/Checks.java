package checks;

import androidx.media3.common.util.Assertions;

/** Shim for the alias checks.Checks (media3 Assertions). */
public final class Checks {
    private Checks() {
    }

    /** media3 Assertions.checkState. */
    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
