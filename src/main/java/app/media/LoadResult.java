package app.media;

/** Outcome of a catalog load: ItemResult (the grouping) or LoadErrorResult (the error). */
public abstract class LoadResult {
}
