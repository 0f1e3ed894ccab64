package text;

import kotlin.text.StringsKt;

/** Shim for the alias text.NumberParsing: kotlin.text.StringsKt number conversions. */
public final class NumberParsing {
    private NumberParsing() {
    }

    /** toIntOrNull(String). */
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toLongOrNull(String). */
    public static Long toLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** toDoubleOrNull(String). */
    public static Double toDoubleOrNull(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
