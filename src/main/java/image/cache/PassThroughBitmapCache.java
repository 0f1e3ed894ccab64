/*
 * ImageCache that keeps nothing itself. get always misses and trim does nothing. put hands each
 * bitmap to the delegate along with a size from w2.d_2.m.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;

public final class PassThroughBitmapCache implements ImageCache {
    public final BitmapCache delegate;

    public PassThroughBitmapCache(BitmapCache delegate) {
        this.delegate = delegate;
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public CacheValue get(CacheKey key) {
        return null;
    }

    @Override
    public void put(final CacheKey key, final Bitmap bitmap, Map extras) {
        this.delegate.put(key, bitmap, extras, w2.d_2.m(bitmap));
    }
}
