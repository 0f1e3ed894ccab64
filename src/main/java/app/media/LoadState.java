/*
 * Four load states (idle, loading, ready, failed) as plain constants.
 */
package app.media;

public enum LoadState {
    IDLE,
    LOADING,
    READY,
    FAILED;

    LoadState() {
    }
}
