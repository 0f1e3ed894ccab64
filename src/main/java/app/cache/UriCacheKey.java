package app.cache;

import android.net.Uri;

import coil.request.Options;
import kotlin.jvm.internal.Intrinsics;

/**
 * Um [CacheKeyer] que gera chaves de cache para instâncias de [Uri].
 */
public final class UriCacheKey implements CacheKeyer {

    @Override
    public final String key(Object data, Options options) {
        // The cast throws ClassCastException if data is not a Uri. Only URIs that pass the scheme
        // check get a mode suffix.
        Uri uri = (Uri) data;
        // recursos do app mudam com o modo noturno (bits 0x30 de uiMode)
        return Intrinsics.areEqual(uri.getScheme(), "android.resource")
                ? String.valueOf(uri) + "-" + (options.getContext().getResources().getConfiguration().uiMode & 48)
                : uri.toString();
    }
}
