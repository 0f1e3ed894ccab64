package textutil;

import kotlin.text.StringsKt;

/** Shim for the alias textutil.NumberUtils: kotlin.text.StringsKt number conversions. */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** toIntOrNull(String). */
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toDoubleOrNull(String). */
    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
