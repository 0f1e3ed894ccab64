package app.media;

/** Outcome of the shows fetch (ShowLoader.fetchShows): ListResult (the shows) or NoResult. */
public abstract class ResultBase {
}
