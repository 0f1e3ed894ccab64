package app.media;

/** Outcome of saving a profile (ConfigActivity's form): OkResult or ErrorResult. */
public abstract class SaveResult {
}
