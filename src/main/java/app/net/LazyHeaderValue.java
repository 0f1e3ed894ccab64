/*
 * Serves as the initializer for CachedResponse's two lazies. Kind selects what is computed from
 * that response's headers. Evaluation is deferred until first access, so the constructors can
 * create the lazies before assigning headers.
 */
package app.net;

import app.catalog.k1_2;

import java.util.regex.Pattern;

import app.protocol.s_2;
import app.protocol.w_2;

public final class LazyHeaderValue implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final CachedResponse response;

    public LazyHeaderValue(CachedResponse cachedResponse, int kind) {
        this.kind = kind;
        this.response = cachedResponse;
    }

    // Kinds 0 and 2 parse the cache control, the others the content type.
    @Override
    public final Object invoke() {
        w_2 mediaType = null;
        int kind = this.kind;
        CachedResponse cachedResponse = this.response;
        switch (kind) {
            case 0:
                n5.c_2 cacheControl = n5.c_2.n;
                return k1_2.l(cachedResponse.headers);
            case 1:
                // A missing Content-Type header gives null.
                String contentType = cachedResponse.headers.a("Content-Type");
                if (contentType != null) {
                    Pattern pattern = w_2.c;
                    try {
                        // A value that cannot be parsed is ignored, and null is returned instead
                        // of an exception.
                        mediaType = s_2.x(contentType);
                    } catch (IllegalArgumentException unused) {
                    }
                }
                return mediaType;
            case 2:
                n5.c_2 cacheControl2 = n5.c_2.n;
                return k1_2.l(cachedResponse.headers);
            default:
                String contentType2 = cachedResponse.headers.a("Content-Type");
                if (contentType2 != null) {
                    Pattern pattern2 = w_2.c;
                    try {
                        mediaType = s_2.x(contentType2);
                    } catch (IllegalArgumentException unused2) {
                    }
                }
                return mediaType;
        }
    }
}
