/*
 * Three shared stateless MediaSource instances; since they carry no data, only their identity
 * distinguishes them.
 */
package app.media;

public final class SourceKind extends MediaSource {
    public static final SourceKind ERROR = new SourceKind();
    public static final SourceKind RATE_LIMITED = new SourceKind();
    public static final SourceKind NOT_FOUND = new SourceKind();
}
