/*
 * Bitmap store that holds only weak references, so it never keeps a bitmap alive by itself. Each
 * key maps to a list of entries ordered from largest size to smallest. get returns the first entry
 * whose bitmap is still reachable, which is the largest surviving one. Every get and put bumps a
 * shared counter; on the eleventh call the whole map is swept of collected bitmaps and the counter
 * restarts.
 */
package image.cache;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.CollectionsKt;

public final class InMemoryBitmapCache implements BitmapCache {
    /**
     * Insertion-ordered map from CacheKey to an ArrayList of BitmapEntry.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
    public int putCount;

    // drops entries whose bitmaps have been collected
    public final void removeEmptyEntries() {
        this.putCount = 0;
        Iterator it = this.entries.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            ArrayList arrayList = (ArrayList) it.next();
            int size = arrayList.size();
            Bitmap bitmap = null;
            // A list of zero or one entries is removed whole when no live bitmap is found, which
            // also clears empty lists.
            if (size <= 1) {
                BitmapEntry bitmapEntry = (BitmapEntry) CollectionsKt.firstOrNull(arrayList);
                Reference reference;
                if (bitmapEntry != null && (reference = bitmapEntry.reference) != null) {
                    bitmap = (Bitmap) reference.get();
                }
                if (bitmap == null) {
                    it.remove();
                }
            } else {
                int size2 = arrayList.size();
                int i = 0;
                // i counts removals so far, so i2 - i is the current index of the original i2-th
                // element. Example: [dead, live, dead] removes index 0, keeps the live entry at
                // index 0, then removes index 1.
                for (int i2 = 0; i2 < size2; i2++) {
                    if (((BitmapEntry) arrayList.get(i2 - i)).reference.get() == null) {
                        arrayList.remove(i2 - i);
                        i++;
                    }
                }
                if (arrayList.isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    @Override
    public final synchronized void trimMemory(int level) {
        // Levels below 10, and exactly 20, leave the map untouched; every other level sweeps.
        if (level >= 10) {
            if (20 != level) {
                removeEmptyEntries();
            }
        }
    }

    @Override
    public final synchronized CacheValue get(CacheKey key) {
        ArrayList arrayList = (ArrayList) this.entries.get(key);
        if (arrayList == null) {
            return null;
        }
        int size = arrayList.size();
        CacheValue cacheValue = null;
        for (int i = 0; i < size; i++) {
            BitmapEntry bitmapEntry = (BitmapEntry) arrayList.get(i);
            Bitmap bitmap = (Bitmap) bitmapEntry.reference.get();
            CacheValue value = null;
            if (bitmap != null) {
                value = new CacheValue(bitmap, bitmapEntry.extras);
            }
            if (value != null) {
                cacheValue = value;
                break;
            }
        }
        int i2 = this.putCount;
        this.putCount = i2 + 1;
        // The value before the increment is tested, so counts 0 through 9 pass and the eleventh
        // call sweeps, resetting the counter to 0.
        if (i2 >= 10) {
            removeEmptyEntries();
        }
        return cacheValue;
    }

    @Override
    public final synchronized void put(CacheKey key, Bitmap bitmap, Map extras, int size) {
        LinkedHashMap linkedHashMap = this.entries;
        Object obj = linkedHashMap.get(key);
        if (obj == null) {
            obj = new ArrayList();
            linkedHashMap.put(key, obj);
        }
        ArrayList arrayList = (ArrayList) obj;
        // Identity hash plus reference identity, not equals, decide whether this exact bitmap is
        // already stored.
        int identityHashCode = System.identityHashCode(bitmap);
        BitmapEntry bitmapEntry = new BitmapEntry(identityHashCode, new WeakReference(bitmap), extras, size);
        int size2 = arrayList.size();
        int i = 0;
        // entries are kept ordered by size, largest first
        while (true) {
            if (i >= size2) {
                arrayList.add(bitmapEntry);
                break;
            }
            BitmapEntry bitmapEntry2 = (BitmapEntry) arrayList.get(i);
            // Larger entries are skipped, so the new entry lands before the first one of equal or
            // smaller size. Example: sizes [500, 300, 100] plus a new 300 give [500, new, 300,
            // 100], unless the existing 300 holds this very bitmap, in which case it is replaced.
            if (size < bitmapEntry2.size) {
                i++;
            } else {
                if (bitmapEntry2.identityHash == identityHashCode && bitmapEntry2.reference.get() == bitmap) {
                    arrayList.set(i, bitmapEntry);
                } else {
                    arrayList.add(i, bitmapEntry);
                }
                break;
            }
        }
        int i2 = this.putCount;
        this.putCount = i2 + 1;
        if (i2 >= 10) {
            removeEmptyEntries();
        }
    }
}
