/*
 * ServerResult variant that wraps one LoadError.
 */
package app.media;

public final class ProfileErrorResult extends ServerResult {
    public final LoadError error;

    public ProfileErrorResult(LoadError loadError) {
        this.error = loadError;
    }
}
