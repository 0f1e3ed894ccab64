package app.media;

/**
 * Outcome of a live-list load: RepoErrorResult holds the AgendaIndex (the success), ProfileErrorResult the
 * LoadError.
 */
public abstract class ServerResult {
}
