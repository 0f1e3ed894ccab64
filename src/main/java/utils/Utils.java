package utils;

import android.content.Context;

import androidx.media3.common.util.Assertions;

import app.live.UiHelpers;

/**
 * Shim for the alias utils.Utils. checkState hands on to media3's Assertions.checkState; dpToPx is
 * a project helper and hands on to UiHelpers.dp.
 */
public final class Utils {
    private Utils() {
    }

    /** Project: UiHelpers.dp, dp to whole pixels. */
    public static int dpToPx(Context context, float dp) {
        return UiHelpers.dp(context, dp);
    }

    /** media3 Assertions.checkState. */
    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
