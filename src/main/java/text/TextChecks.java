package text;

import kotlin.text.StringsKt;

/** Shim for the alias text.TextChecks: kotlin.text.StringsKt.isBlank. */
public final class TextChecks {
    private TextChecks() {
    }

    /** isBlank(CharSequence). */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
