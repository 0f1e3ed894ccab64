package app.media;

/**
 * The tag that leads a catalog name ("[PTBR] X", "PT | X", "4K - X"), as CatalogCache.extractTag finds it; "" for a
 * name without one.
 */
public final class TitleTags {
    public static final TitleTags INSTANCE = new TitleTags();

    private TitleTags() {
    }

    public static String extract(String name) {
        String tag = CatalogCache.extractTag(name);
        return tag == null ? "" : tag;
    }
}
