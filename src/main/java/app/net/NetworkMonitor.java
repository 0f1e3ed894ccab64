/*
 * A connectivity source that reports the current state and can be stopped.
 */
package app.net;

public interface NetworkMonitor {
    boolean isConnected();

    void stop();
}
