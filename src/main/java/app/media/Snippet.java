/*
 * Holds a source, an excerpt and an int value; the constructor takes value first and rejects a
 * null excerpt.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class Snippet {
    public final String source;
    public final String excerpt;
    public final int value;

    public Snippet(int value, String source, String excerpt) {
        Intrinsics.checkNotNullParameter(excerpt, "trecho");
        this.source = source;
        this.excerpt = excerpt;
        this.value = value;
    }
}
