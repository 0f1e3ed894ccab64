package f5;

import kotlin.ranges.IntRange;

/**
 * Shim for the alias f5.StringsKt (kotlin.text.StringsKt under partly minified member names, as
 * LogoCache and MappingFunction call it). Each member hands on to the kotlin.text.StringsKt function
 * named in its comment, read from what its callers do; ignoreCase arguments that R8 dropped are
 * put back as false. These names are not those of f5.n_2 (N2 and n_2.P2 are both a substringBefore).
 */
public final class StringsKt {
    private StringsKt() {
    }

    /** contains(CharSequence, CharSequence, ignoreCase). */
    public static boolean g2(CharSequence text, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(text, other, ignoreCase);
    }

    /** contains(CharSequence, char, ignoreCase = false). */
    public static boolean h2(CharSequence text, char c) {
        return kotlin.text.StringsKt.contains(text, c, false);
    }

    /** isBlank(CharSequence). */
    public static boolean r2(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    /** replace(String, String, String, ignoreCase = false). */
    public static String B2(String text, String oldValue, String newValue) {
        return kotlin.text.StringsKt.replace(text, oldValue, newValue, false);
    }

    /** substringBefore(String, char, missing = the string itself): a URL without its query or fragment. */
    public static String N2(String text, char delimiter) {
        return kotlin.text.StringsKt.substringBefore(text, delimiter, text);
    }

    /** substringAfterLast(String, char, missing): the file name at the end of a URL path. */
    public static String L2(String text, char delimiter, String missing) {
        return kotlin.text.StringsKt.substringAfterLast(text, delimiter, missing);
    }

    /** substring(CharSequence, IntRange). */
    public static String substring(CharSequence text, IntRange range) {
        return kotlin.text.StringsKt.substring(text, range);
    }
}
