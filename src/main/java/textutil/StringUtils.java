package textutil;

import kotlin.text.StringsKt;

/** Shim for the alias textutil.StringUtils: kotlin.text.StringsKt.take. */
public final class StringUtils {
    private StringUtils() {
    }

    /** take(String, n); the count comes first. */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }
}
