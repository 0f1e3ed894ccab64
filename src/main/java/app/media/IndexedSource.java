/*
 * Pairs a Channel with an int position, both set once and never changed.
 */
package app.media;

public final class IndexedSource {

    public final Channel source;
    public final int position;

    public IndexedSource(Channel source, int position) {
        this.source = source;
        this.position = position;
    }
}
