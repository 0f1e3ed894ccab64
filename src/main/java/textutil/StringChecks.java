package textutil;

import kotlin.text.StringsKt;

/** Shim for the alias textutil.StringChecks: kotlin.text.StringsKt.isBlank. */
public final class StringChecks {
    private StringChecks() {
    }

    /** isBlank(CharSequence). */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
