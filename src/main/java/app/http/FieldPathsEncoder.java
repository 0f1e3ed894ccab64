package app.http;

import a5.l_2;

import util.collections.h_2;

public final class FieldPathsEncoder extends h_2 implements l_2 {
    public static final FieldPathsEncoder INSTANCE = new FieldPathsEncoder(1);

    public FieldPathsEncoder(int arity) {
        super(arity);
    }

    /**
     * Builds one query pair per key; e.g. "a b" gives "updateMask.fieldPaths=a%20b".
     */
    @Override
    public final Object c(Object o) {
        String key = (String) o;
        z4.a.J(key);
        return "updateMask.fieldPaths=".concat(HttpUtil.encodeUrlComponent(key));
    }
}
