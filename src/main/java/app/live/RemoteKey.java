/*
 * Eight remote-control inputs passed to the activity's key handling.
 */
package app.live;

public enum RemoteKey {
    LEFT, RIGHT, UP, DOWN, OK, BACK, FAV, HOLD
}
