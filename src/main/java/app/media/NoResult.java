/*
 * Stateless ResultBase variant exposed as the shared INSTANCE.
 */
package app.media;

public final class NoResult extends ResultBase {
    public static final NoResult INSTANCE = new NoResult();
}
