/*
 * Two item states, RESERVA and NOVO, as plain constants.
 */
package app.media;

public enum ItemStatus {
    RESERVA,
    NOVO;

    ItemStatus() {
    }
}
