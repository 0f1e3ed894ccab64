/*
 * A MediaSource that carries the fonte, id and original strings, stored unchecked.
 */
package app.media;

public final class MediaId extends MediaSource {
    public final String fonte;
    public final String id;
    public final String original;

    public MediaId(String fonte, String id, String original) {
        super();
        this.fonte = fonte;
        this.id = id;
        this.original = original;
    }
}
