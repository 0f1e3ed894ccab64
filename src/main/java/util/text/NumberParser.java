package util.text;

import kotlin.text.StringsKt;

/** Shim for the alias util.text.NumberParser: kotlin.text.StringsKt number conversions. */
public final class NumberParser {
    private NumberParser() {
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
