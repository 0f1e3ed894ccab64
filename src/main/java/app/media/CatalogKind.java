package app.media;

/**
 * The catalog's content kind (movies or series tab), with the Xtream actions taken from StreamType:
 * listAction = the categories action, action = the streams action; tag names the cache file
 * (cache_<tag>_<key>.json; the tag without its "2" is the older file that loadCache deletes),
 * folder is the stream path of CatalogCache.buildFilePath.
 */
public enum CatalogKind {
    FILMES(StreamType.FILMES, "filmes2", "movie"),
    SERIES(StreamType.SERIES, "series2", "series");

    public final String listAction;
    public final String action;
    public final String tag;
    public final String folder;

    CatalogKind(StreamType type, String tag, String folder) {
        this.listAction = type.categoryAction;
        this.action = type.listAction;
        this.tag = tag;
        this.folder = folder;
    }
}
