/*
 * Builds one table, indexed by android.util.JsonToken ordinal: NULL maps to 1, BOOLEAN to 2,
 * NUMBER to 3, STRING to 4, and every other token to 0.
 */
package app.media;

import android.util.JsonToken;

// Case labels for switches over JsonToken, indexed by ordinal.
public abstract class JsonTokenMap {

    public static final int[] $SwitchMap$android$util$JsonToken;

    static {
        // The table is sized from the runtime enum. Each write is guarded, so a constant absent at
        // runtime leaves its slot at 0 instead of failing class setup.
        int[] mapping = new int[JsonToken.values().length];
        try {
            mapping[JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonToken.BOOLEAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonToken.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[JsonToken.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$util$JsonToken = mapping;
    }
}
