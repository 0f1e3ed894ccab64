package app.media;

/**
 * Outcome of one TMDB lookup (KeywordLoader, FetchTask): MediaId when found, else one of the
 * SourceKind singletons (ERROR, RATE_LIMITED, NOT_FOUND).
 */
public abstract class MediaSource {
}
