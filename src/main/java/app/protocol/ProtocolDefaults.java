/*
 * Exposes one shared Defaults instance, created when this interface initialises.
 */
package app.protocol;

public interface ProtocolDefaults {
    public static final Defaults DEFAULT_INSTANCE = new Defaults();
}
