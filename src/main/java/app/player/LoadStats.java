/*
 * Mutable holder for one int count and three long values.
 */
package app.player;

public final class LoadStats {
    public int count;
    public long firstByteMs;
    public long lastByteMs;
    public long totalMs;
}
