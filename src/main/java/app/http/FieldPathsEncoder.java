/*
 * Turns one field name into the query parameter updateMask.fieldPaths=<percent-encoded name>.
 * patchFields hands its single INSTANCE to joinToString to convert every key.
 */
package app.http;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FieldPathsEncoder extends Lambda implements Function1 {
    public static final FieldPathsEncoder INSTANCE = new FieldPathsEncoder(1);

    public FieldPathsEncoder(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object o) {
        String key = (String) o;
        Intrinsics.checkNotNull(key);
        return "updateMask.fieldPaths=".concat(HttpUtil.encodeUrlComponent(key));
    }
}
