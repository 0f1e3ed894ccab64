/*
 * Builds the paired image caches based on the device's memory. The constructor picks what share of
 * the memory class to use. createCache turns that share into a byte limit. A positive limit puts a
 * size-bounded cache in front of an InMemoryBitmapCache; otherwise the front cache keeps nothing
 * and passes bitmaps straight through. Both caches are returned together in a CacheBundle.
 */
package image.cache;

import android.app.ActivityManager;
import android.content.Context;

import e1.s_2;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class BitmapCacheFactory {
    public final Context context;
    public double sizeFraction;
    public final boolean enabled = true;
    public final boolean useLruCache = true;

    public BitmapCacheFactory(Context context) {
        this.context = context;
        // Default share of the memory class; low-RAM devices use 0.15 instead, and a failed
        // service lookup keeps 0.2.
        double fraction = 0.2d;
        try {
            Object service = ContextCompat.getSystemService(context, ActivityManager.class);
            Intrinsics.checkNotNull(service);
            if (((ActivityManager) service).isLowRamDevice()) {
                fraction = 0.15d;
            }
        } catch (Exception e) {
            // keeps the default fraction
        }
        this.sizeFraction = fraction;
    }

    public final CacheBundle createCache() {
        BitmapCache bitmapCache;
        if (this.useLruCache) {
            bitmapCache = new InMemoryBitmapCache();
        } else {
            bitmapCache = new s_2();
        }
        ImageCache imageCache;
        if (this.enabled) {
            double fraction = this.sizeFraction;
            int maxSize;
            if (fraction > 0.0d) {
                Context context = this.context;
                int memoryClass = 256;
                try {
                    Object service = ContextCompat.getSystemService(context, ActivityManager.class);
                    Intrinsics.checkNotNull(service);
                    ActivityManager manager = (ActivityManager) service;
                    // 0x100000: the app requested a large heap
                    memoryClass = (context.getApplicationInfo().flags & 0x100000) != 0 ? manager.getLargeMemoryClass()
                            : manager.getMemoryClass();
                } catch (Exception e) {
                    // keeps the default memory class
                }
                double kilo = 1024;
                // The memory class is in megabytes, so it is scaled to bytes. Example: 0.2 × 256 ×
                // 1024 × 1024 = 53687091.2, truncated to 53687091.
                maxSize = (int) (fraction * memoryClass * kilo * kilo);
            } else {
                maxSize = 0;
            }
            imageCache = maxSize > 0 ? new SizedBitmapCache(maxSize, bitmapCache) : new PassThroughBitmapCache(bitmapCache);
        } else {
            imageCache = new PassThroughBitmapCache(bitmapCache);
        }
        return new CacheBundle(imageCache, bitmapCache);
    }
}
