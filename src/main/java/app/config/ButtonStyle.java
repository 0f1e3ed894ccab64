/*
 * Button looks: PRINCIPAL gets a gradient fill, and DESTRUTIVO gets red accents and danger-colored
 * text.
 */
package app.config;

public enum ButtonStyle {
    NORMAL,
    PRINCIPAL,
    DESTRUTIVO
}
