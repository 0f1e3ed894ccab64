/*
 * Cache key made of a string and a string-to-string extras map, used for lookups in the image
 * caches. Equality and hash depend on both parts, so the same key string with different extras is
 * a separate entry. Written to a Parcel, it goes out as the key, the entry count, then each key
 * and value in turn.
 */
package image.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class CacheKey implements Parcelable {
    @Deprecated
    public static final Parcelable.Creator<CacheKey> CREATOR = new c2.f_2(20);
    public final String key;
    public final Map<String, String> extras;

    public CacheKey(String key, Map<String, String> extras) {
        this.key = key;
        this.extras = extras;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        Map<String, String> map = this.extras;
        // The count goes first so a reader knows how many key-value pairs follow.
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            dest.writeString(key);
            dest.writeString(value);
        }
    }

    @Override
    public final String toString() {
        return "Key(key=" + this.key + ", extras=" + this.extras + ")";
    }

    @Override
    public final int hashCode() {
        // Map hash codes depend on content, so keys with equal extras hash alike whichever Map
        // class holds them.
        return this.extras.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof CacheKey) {
            CacheKey cacheKey = (CacheKey) other;
            if (Intrinsics.areEqual(this.key, cacheKey.key) && Intrinsics.areEqual(this.extras, cacheKey.extras)) {
                return true;
            }
        }
        return false;
    }
}
