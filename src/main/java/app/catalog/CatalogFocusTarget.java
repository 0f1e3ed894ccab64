/*
 * Three focus targets of the catalog screen, held as plain enum constants.
 */
package app.catalog;

public enum CatalogFocusTarget {
    VIDEO,
    BOTAO,
    LISTA;

    private CatalogFocusTarget() {
    }
}
