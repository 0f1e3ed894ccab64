/*
 * Reads typed values out of Firestore REST field maps and writes a user's playback schedule back
 * to that user's document. readInt and readString take a document's fields object, where each
 * field is wrapped in an object keyed by its value type. They fall back to a default or the empty
 * string when the field or value is absent. savePlaybacks encodes each non-null slot as a mapValue
 * inside one arrayValue and sends it, with the session's id token, through HttpUtil.patchFields to
 * USERS_URL plus the uid.
 */
package app.media;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpUtil;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class FirestoreUtil {

    /**
     * Set in the static block to an unmodifiable set holding a single address.
     */
    public static final Set adminEmails;

    /** The users collection; a user's document is USERS_URL + uid. */
    public static final String USERS_URL = "https://firestore.googleapis.com/v1/projects/YOUR_FIREBASE_PROJECT_ID/databases/(default)/documents/users/";

    static {
        Set of = Collections.singleton("admin@mail.example");
        Intrinsics.checkNotNullExpressionValue(of, "singleton(...)");
        adminEmails = of;
    }

    /**
     * Firestore REST carries integers as strings under integerValue, so that text is parsed first.
     * If that fails, doubleValue is parsed and truncated toward zero, so "3.9" gives 3 and "-2.5"
     * gives -2. A missing field, or neither parse succeeding, returns defaultValue.
     */
    public static final int readInt(JSONObject json, String key, int defaultValue) {
        JSONObject field = json.optJSONObject(key);
        if (field != null) {
            String integerText = field.optString("integerValue");
            Intrinsics.checkNotNullExpressionValue(integerText, "optString(...)");
            Integer intOrNull = StringsKt.toIntOrNull(integerText);
            if (intOrNull == null) {
                String optString = field.optString("doubleValue");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                Double doubleOrNull = StringsKt.toDoubleOrNull(optString);
                intOrNull = doubleOrNull != null ? Integer.valueOf((int) doubleOrNull.doubleValue()) : null;
            }
            if (intOrNull != null) {
                return intOrNull.intValue();
            }
        }
        return defaultValue;
    }

    /**
     * A missing field gives the empty string, and org.json's optString also yields the empty
     * string when the field exists but has no stringValue.
     */
    public static final String readString(String key, JSONObject json) {
        JSONObject field = json.optJSONObject(key);
        String value = field != null ? field.optString("stringValue") : null;
        return value == null ? "" : value;
    }

    /**
     * Null entries in slots are dropped and the rest keep their order; startHour and durationMin
     * are sent as integerValue strings, the form readInt parses back.
     */
    public static void savePlaybacks(FbSession session, Slot[] slots)
            throws IOException, JSONException {
        Intrinsics.checkNotNullParameter(session, "s");
        Intrinsics.checkNotNullParameter(slots, "slots");
        JSONArray arr = new JSONArray();
        for (Slot next : (ArrayList<Slot>) ArraysKt.filterNotNullTo(slots, new ArrayList<>())) {
            JSONObject event = new JSONObject().put("id", new JSONObject()
                    .put("stringValue", next.id)).put("name", new JSONObject()
                    .put("stringValue", next.nome)).put("streamId", new JSONObject()
                    .put("stringValue", next.streamId)).put("channelName", new JSONObject()
                    .put("stringValue", next.canal)).put("startHour", new JSONObject()
                    .put("integerValue", String.valueOf(next.horaInicio))).put("durationMin", new JSONObject()
                    .put("integerValue", String.valueOf(next.duracaoMin)));

            // Each slot is wrapped as a Firestore map value whose fields are the event object.
            arr.put(new JSONObject().put("mapValue", new JSONObject().put("fields", event)));
        }
        // Only the playbacks field goes in the body, so an all-null or empty slots array sends an
        // empty values array.
        JSONObject playbacks = new JSONObject()
                .put("playbacks", new JSONObject().put("arrayValue", new JSONObject().put("values", arr)));

        StringBuilder sb = new StringBuilder(USERS_URL);
        sb.append(session.uid);
        Intrinsics.checkNotNull(playbacks);
        HttpUtil.patchFields(sb.toString(), session.idToken, playbacks);
    }
}
