package text;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Shim for the alias text.StringUtils, under which the files call kotlin.text.StringsKt functions.
 * Each member hands on to the StringsKt function named in its comment; arguments that R8 dropped
 * are put back with their default values.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** contains(CharSequence, CharSequence, ignoreCase). */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(CharSequence, CharSequence, ignoreCase = false). */
    public static boolean includes(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    /** contains(CharSequence, char, ignoreCase = false). */
    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    /** split(CharSequence, vararg char, ignoreCase = false, limit = 0). */
    public static List<String> split(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** startsWith(String, String, ignoreCase). */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** substringAfter(String, String, missing = the string itself). */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }

    /** substringBefore(String, String, missing = the string itself). */
    public static String substringBefore(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** trim(CharSequence). */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** take(String, n); the count comes first. */
    public static String truncate(int n, String text) {
        return StringsKt.take(text, n);
    }
}
