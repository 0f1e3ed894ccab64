package f5;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * Shim for the minified name f5.n_2, R8's merge of kotlin.text.StringsKt functions. Each member
 * hands on to the StringsKt function named in its comment; the ignoreCase/limit arguments that R8
 * dropped are put back with their default values.
 */
public final class n_2 {
    private n_2() {
    }

    /** contains(CharSequence, CharSequence, ignoreCase). */
    public static boolean g2(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** isBlank(CharSequence). */
    public static boolean r2(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** trim(CharSequence). */
    public static CharSequence Q2(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** replace(String, String, String, ignoreCase = false). */
    public static String B2(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** startsWith(String, String, ignoreCase). */
    public static boolean I2(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** endsWith(String, String, ignoreCase). */
    public static boolean i2(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    /** split(CharSequence, vararg char, ignoreCase = false, limit = 0). */
    public static List<String> F2(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** split(CharSequence, vararg String, ignoreCase = false, limit = 0). */
    public static List<String> G2(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** substringBefore(String, String, missing = the string itself). */
    public static String O2(String text, String delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringBefore(String, char, missing = the string itself). */
    public static String P2(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringAfter(String, char, missing). */
    public static String L2(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /** replace(String, char, char, ignoreCase = false). */
    public static String A2(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    /** indexOf(CharSequence, char, startIndex, ignoreCase) with its default mask. */
    public static int o2(CharSequence text, char c, int startIndex, boolean ignoreCase, int mask) {
        return StringsKt.indexOf(text, c, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
    }

    /** removeSuffix(String, suffix); R8 put the suffix first. */
    public static String z2(CharSequence suffix, String text) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /** removePrefix(String, prefix); R8 put the prefix first. */
    public static String y2(CharSequence prefix, String text) {
        return StringsKt.removePrefix(text, prefix);
    }
}
