/*
 * Declares the three item kinds CATEGORIA, CANAL and PROGRAMA.
 */
package app.playback;

public enum ItemKind {

    CATEGORIA,
    CANAL,
    PROGRAMA;
}
