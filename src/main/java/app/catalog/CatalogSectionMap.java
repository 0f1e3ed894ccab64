/*
 * Holds a table, filled once when the class loads, that turns each CatalogSection2 ordinal into a
 * switch case number.
 */
package app.catalog;

public abstract class CatalogSectionMap {
    // Maps section ordinals to switch case numbers.
    public static final int[] $SwitchMap$app$catalog$CatalogSection2;

    static {
        // Sized by the enum's constant count; ordinals 0, 1 and 2 get cases 1, 2 and 3, so
        // TEMPORADAS maps to 2.
        int[] mapping = new int[CatalogSection2.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$catalog$CatalogSection2 = mapping;
    }
}
