/*
 * Bitmap store keyed by CacheKey that takes a size with each put and reacts to trim levels.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

public interface BitmapCache {
    void put(CacheKey key, Bitmap bitmap, Map extras, int size);

    CacheValue get(CacheKey key);

    void trimMemory(int level);
}
