/*
 * LoadResult variant that wraps one LoadError.
 */
package app.media;

public final class LoadErrorResult extends LoadResult {
    public final LoadError error;

    public LoadErrorResult(LoadError loadError) {
        this.error = loadError;
    }
}
