package f5;

import kotlin.text.StringsKt;

/** Shim for the minified name f5.l_2 (kotlin.text.StringsKt, StringNumberConversions). */
public final class l_2 {
    private l_2() {
    }

    /** toIntOrNull(String). */
    public static Integer e2(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** toLongOrNull(String). */
    public static Long f2(String text) {
        return StringsKt.toLongOrNull(text);
    }

    /** toDoubleOrNull(String). */
    public static Double d2(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
