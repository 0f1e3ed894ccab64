package app.cache;

import android.net.Uri;

import n3.p_2;

/**
 * Um [CacheKeyer] que gera chaves de cache para instâncias de [Uri].
 */
public final class UriCacheKey implements CacheKeyer {

    @Override
    public final String key(Object data, p_2 options) {
        // The cast throws ClassCastException if data is not a Uri. Only URIs that pass the scheme
        // check get a mode suffix.
        Uri uri = (Uri) data;
        // recursos do app mudam com o modo noturno (bits 0x30 de uiMode)
        return z4.a.q(uri.getScheme(), "android.resource")
                ? String.valueOf(uri) + "-" + (options.a_2.getResources().getConfiguration().uiMode & 48)
                : uri.toString();
    }
}
