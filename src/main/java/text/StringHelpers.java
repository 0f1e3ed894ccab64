package text;

import java.util.List;

import kotlin.text.StringsKt;

/** Shim for the alias text.StringHelpers: kotlin.text.StringsKt functions. */
public final class StringHelpers {
    private StringHelpers() {
    }

    /** contains(CharSequence, CharSequence, ignoreCase). */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** isBlank(CharSequence). */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** split(CharSequence, vararg char, ignoreCase = false, limit = 0). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** trim(CharSequence). */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
