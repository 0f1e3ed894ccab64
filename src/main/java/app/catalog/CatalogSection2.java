/*
 * Three catalog sections, with ordinals 0 to 2 in declaration order.
 */
package app.catalog;

public enum CatalogSection2 {
    ACOES,
    TEMPORADAS,
    EPISODIOS;

    CatalogSection2() {}
}
