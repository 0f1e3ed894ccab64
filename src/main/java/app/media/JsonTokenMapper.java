/*
 * Lookup table from android.util.JsonToken ordinals to small case numbers: NULL gives 1, BOOLEAN
 * 2, NUMBER 3, STRING 4, and every other token 0.
 */
package app.media;

import android.util.JsonToken;

public abstract class JsonTokenMapper {
    // Maps JsonToken ordinals to switch case indices.
    public static final int[] $SwitchMap$android$util$JsonToken;

    static {
        int[] map = new int[JsonToken.values().length];
        // Each entry is set inside its own try, so a NoSuchFieldError for one constant leaves that
        // slot at 0 and the later entries are still filled.
        try {
            map[JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[JsonToken.BOOLEAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[JsonToken.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[JsonToken.STRING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$util$JsonToken = map;
    }
}
