package app.media;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The name TmdbTitleCache gives GenreNormalizer's title and genre helpers; each member hands on to
 * GenreNormalizer's own.
 */
public final class Titles {
    /** GenreNormalizer.nameCache: merged genre lists by "local|remote". */
    public static final ConcurrentHashMap mergeCache = GenreNormalizer.nameCache;
    /** GenreNormalizer.genreNames: the canonical genre order. */
    public static final List order = GenreNormalizer.genreNames;

    private Titles() {
    }

    /** GenreNormalizer.normalizeTitle. */
    public static String normalize(String title) {
        return GenreNormalizer.normalizeTitle(title);
    }

    /** GenreNormalizer.formatGenreList. */
    public static String sanitize(String genres) {
        return GenreNormalizer.formatGenreList(genres);
    }
}
