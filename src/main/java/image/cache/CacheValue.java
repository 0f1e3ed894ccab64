/*
 * Result of a cache lookup that pairs a bitmap with its extras map; equality and hash use both.
 * The in-memory and size-bounded caches build a new one on each hit rather than storing it.
 */
package image.cache;

import android.graphics.Bitmap;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class CacheValue {
    public final Bitmap bitmap;
    public final Map<String, String> extras;

    public CacheValue(Bitmap bitmap, Map<String, String> extras) {
        this.bitmap = bitmap;
        this.extras = extras;
    }

    @Override
    public final String toString() {
        return "Value(bitmap=" + this.bitmap + ", extras=" + this.extras + ")";
    }

    @Override
    public final int hashCode() {
        // Same 31-multiplier scheme as CacheKey, with the bitmap in place of the key string.
        return this.extras.hashCode() + (this.bitmap.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CacheValue) {
            CacheValue cacheValue = (CacheValue) other;
            if (Intrinsics.areEqual(this.bitmap, cacheValue.bitmap) && Intrinsics.areEqual(this.extras, cacheValue.extras)) {
                return true;
            }
        }
        return false;
    }
}
