package f5;

import java.nio.charset.Charset;

/** Shim for the alias f5.Charsets: its UTF_8 is kotlin.text.Charsets.UTF_8. */
public final class Charsets {
    private Charsets() {
    }

    /** kotlin.text.Charsets.UTF_8. */
    public static final Charset UTF_8 = kotlin.text.Charsets.UTF_8;
}
