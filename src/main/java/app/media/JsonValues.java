package app.media;

import android.util.JsonReader;

import java.io.IOException;

/** Project helper named by SourcePicker: readNullable hands on to XtreamApi.readScalar (a JSON value as text, or null). */
public final class JsonValues {
    private JsonValues() {
    }

    public static String readNullable(JsonReader reader) throws IOException {
        return XtreamApi.readScalar(reader);
    }
}
