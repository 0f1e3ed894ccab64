/*
 * Names three catalog sections and carries no data.
 */
package app.catalog;

public enum CatalogSection {

    GRADE,

    CATEGORIAS,

    TOPO;

    CatalogSection() {
    }
}
