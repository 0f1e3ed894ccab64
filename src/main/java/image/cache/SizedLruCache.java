package image.cache;

/**
 * Size-bounded layer whose removed entries are passed to the owner's delegate. maxSize is in the
 * same units as each entry's size.
 */
public final class SizedLruCache extends p.l_2 {
    public final SizedBitmapCache owner;

    public SizedLruCache(int maxSize, SizedBitmapCache owner) {
        super(maxSize);
        this.owner = owner;
    }

    // a removed entry is handed on to the owner's delegate cache
    @Override
    public final void a(Object key, Object oldValue, Object newValue) {
        CacheKey cacheKey = (CacheKey) key;
        SizedEntry entry = (SizedEntry) oldValue;
        this.owner.delegate.put(cacheKey, entry.bitmap, entry.extras, entry.size);
    }

    // size of an entry, as counted against the maximum size
    @Override
    public final int h(Object key, Object value) {
        SizedEntry sizedEntry = (SizedEntry) value;
        return sizedEntry.size;
    }
}
