package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * ImageCache with a size-bounded LRU in front of a delegate BitmapCache. Bitmaps larger than the
 * LRU's limit skip it and go straight to the delegate, after e is called for their key. Entries
 * removed by SizedLruCache also reach the same delegate.
 */
public final class SizedBitmapCache implements ImageCache {
    public final BitmapCache delegate;
    public final SizedLruCache lruCache;

    public SizedBitmapCache(int maxSize, BitmapCache delegate) {
        this.delegate = delegate;
        this.lruCache = new SizedLruCache(maxSize, this);
    }

    @Override
    public void trimMemory(int level) {
        p.l_2 cache = this.lruCache;
        // Levels of 40 and above pass -1 to i, and levels 10 through 19 pass half of g(); all
        // other levels change nothing.
        if (level >= 40) {
            cache.i(-1);
        } else if (10 <= level && level < 20) {
            cache.i(cache.g() / 2);
        }
    }

    @Override
    public CacheValue get(CacheKey key) {
        SizedEntry sizedEntry = (SizedEntry) this.lruCache.b(key);
        if (sizedEntry != null) {
            return new CacheValue(sizedEntry.bitmap, sizedEntry.extras);
        }
        return null;
    }

    @Override
    public void put(final CacheKey key, final Bitmap bitmap, Map extras) {
        int maxSize;
        int size = w2.d_2.m(bitmap);
        p.l_2 cache = this.lruCache;
        // The limit is read while holding the cache's lock object c.
        synchronized (cache.c) {
            maxSize = cache.a_2;
        }
        if (size <= maxSize) {
            cache.d(key, new SizedEntry(bitmap, extras, size));
        } else {
            cache.e(key);
            this.delegate.put(key, bitmap, extras, size);
        }
    }
}
