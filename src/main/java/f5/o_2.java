package f5;

import kotlin.text.StringsKt;

/** Shim for the minified name f5.o_2 (kotlin.text.StringsKt, ___StringsKt). */
public final class o_2 {
    private o_2() {
    }

    /** take(String, n); R8 put the count first. */
    public static String R2(int n, String text) {
        return StringsKt.take(text, n);
    }
}
