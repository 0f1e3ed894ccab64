package app.media;

/**
 * Three shared instances with no fields of their own.
 */
public final class SourceKind extends MediaSource {
    public static final SourceKind ONE = new SourceKind();
    public static final SourceKind TWO = new SourceKind();
    public static final SourceKind THREE = new SourceKind();
}
