/*
 * Accepts files for a listing when the file name begins with "cache_br_" and ends with ".json",
 * and rejects all others.
 */
package app.media;

import java.io.File;
import java.io.FileFilter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CacheFileFilter implements FileFilter {
    public CacheFileFilter() {
    }

    @Override
    public final boolean accept(File it) {
        String name = it.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // Both checks are case-sensitive, so "cache_br_1.json" passes while "CACHE_br_1.json" or
        // "cache_br_1.JSON" fail.
        if (StringsKt.startsWith(name, "cache_br_", false)) {
            String name2 = it.getName();
            Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
            if (StringsKt.endsWith(name2, ".json", false)) {
                return true;
            }
        }
        return false;
    }
}
