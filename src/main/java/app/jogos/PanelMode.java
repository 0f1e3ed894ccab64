/*
 * Three panel layers; JogosAction applies list focus only in LISTA.
 */
package app.jogos;

public enum PanelMode {
    LISTA,
    LATERAL,
    VENDO
}
