/*
 * Builds a SlotState for a signed-in user from a Firestore user document. It fetches the document
 * with the session's uid and idToken, reads the playback limit and up to three slot entries, then
 * queries a catch-up endpoint for each slot that has a stream to attach the latest date. The final
 * limit depends on the stored account email and the document's maxPlaybacks. create copies the
 * session into a fresh coroutine and invoke runs it straight away; nothing here suspends, so
 * invokeSuspend returns the SlotState directly.
 */
package app.playback;

import android.content.SharedPreferences;


import kotlinx.coroutines.CoroutineScope;

import app.http.HttpUtil;
import app.media.FbSession;
import app.media.FirestoreUtil;
import app.media.Slot;
import app.media.SlotState;


import java.util.Locale;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class FetchUserCoroutine extends ContinuationImpl implements Function2 {

    public final FbSession user;

    public FetchUserCoroutine(FbSession fbSession, Continuation continuation) {
        super(continuation);
        this.user = fbSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchUserCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchUserCoroutine(this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows if the coroutine was resumed with a failure rather than a value.
        ResultKt.throwOnFailure(object);
        FbSession session = this.user;
        String idToken = session.idToken;
        String uid = session.uid;
        JSONObject document = null;
        // A failed fetch is passed on to the caller instead of being read as a user with no
        // slots.
        try {
            // The uid is appended straight onto the users URL path.
            document = HttpUtil.fetchJsonIfOk(FirestoreUtil.USERS_URL
                    + uid, idToken);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JSONObject fields;
        if (document != null) {
            fields = document.optJSONObject("fields");
        } else {
            fields = null;
        }
        // Firestore may store the limit as an integer or as a double
        Integer maxPlaybacks;
        if (fields != null) {
            JSONObject maxField = fields.optJSONObject("maxPlaybacks");
            if (maxField != null) {
                String integerValue = maxField.optString("integerValue");
                maxPlaybacks = StringsKt.toIntOrNull(integerValue);
                if (maxPlaybacks == null) {
                    String doubleValue = maxField.optString("doubleValue");
                    Double d = StringsKt.toDoubleOrNull(doubleValue);
                    if (d != null) {
                        // A double is truncated toward zero, so 2.9 becomes 2; the range clamp
                        // happens later.
                        maxPlaybacks = (int) d.doubleValue();
                    } else {
                        maxPlaybacks = null;
                    }
                }
            } else {
                maxPlaybacks = null;
            }
        } else {
            maxPlaybacks = null;
        }
        // The array is fixed at three positions, and a position stays null when the document has
        // no usable entry for it.
        Slot[] slots = new Slot[3];
        JSONObject playbacksField;
        JSONObject arrayValue;
        JSONArray values;
        if (fields != null && (playbacksField = fields.optJSONObject("playbacks")) != null
                && (arrayValue = playbacksField.optJSONObject("arrayValue")) != null) {
            values = arrayValue.optJSONArray("values");
        } else {
            values = null;
        }
        if (values != null) {
            // Entries past the third are ignored, e.g. five values yield only slots 0 to 2.
            int count = Math.min(values.length(), 3);
            for (int index = 0; index < count; index++) {
                JSONObject entry = values.optJSONObject(index);
                JSONObject mapValue;
                JSONObject entryFields;
                if (entry != null && (mapValue = entry.optJSONObject("mapValue")) != null) {
                    entryFields = mapValue.optJSONObject("fields");
                } else {
                    entryFields = null;
                }
                // An entry that is not a map with fields leaves its position null, while later
                // entries keep their own index.
                if (entryFields != null) {
                    String streamId = FirestoreUtil.readString("streamId", entryFields);
                    String id = FirestoreUtil.readString("id", entryFields);
                    String name = FirestoreUtil.readString("name", entryFields);
                    String channelName = FirestoreUtil.readString("channelName", entryFields);
                    // The last argument is what is passed as the fallback for a missing hour or
                    // duration: 0 and 60.
                    int startHour = FirestoreUtil.readInt(entryFields, "startHour", 0);
                    int durationMin = FirestoreUtil.readInt(entryFields, "durationMin", 60);
                    // An empty streamId sets the legado flag, which the catch-up pass below checks
                    // in order to skip the slot.
                    boolean noStream = streamId.length() == 0;
                    slots[index] = new Slot(id, name, streamId, channelName, startHour, durationMin, noStream, null);
                }
            }
        }
        // Attach the latest catch-up date to every slot that has a stream
        for (int index = 0; index < 3; index++) {
            Slot slot = slots[index];
            if (slot != null) {
                String id = slot.id;
                if (!slot.legado) {
                    JSONObject latest = null;
                    try {
                        latest = HttpUtil.fetchJsonIfOk("https://content.example/catchup/latest/" + uid + "/" + id, idToken);
                    } catch (Exception e) {}
                    String date;
                    // Blank text and the literal text null both count as no date.
                    if (latest == null || (date = latest.optString("date")) == null || StringsKt.isBlank(date)
                            || kotlin.jvm.internal.Intrinsics.areEqual(date, "null")) {
                        date = null;
                    }
                    if (date != null) {
                        int startHour = slot.horaInicio;
                        int durationMin = slot.duracaoMin;
                        boolean noStream = slot.legado;
                        String nome = slot.nome;
                        String streamId = slot.streamId;
                        String canal = slot.canal;
                        // The slot is replaced with a copy that carries every field plus the date.
                        slots[index] = new Slot(id, nome, streamId, canal, startHour, durationMin, noStream, date);
                    }
                }
            }
        }
        SharedPreferences prefs = util.Globals.prefs;
        // prefs must be set before this runs; otherwise Kotlin's uninitialized-property exception
        // is thrown.
        if (prefs == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String storedUser = prefs.getString("tvmax-firebase-user", null);
        JSONObject storedJson;
        if (storedUser != null) {
            try {
                storedJson = new JSONObject(storedUser);
            } catch (Exception e) {
                storedJson = null;
            }
        } else {
            storedJson = null;
        }
        String email;
        if (storedJson != null) {
            email = storedJson.optString("email");
        } else {
            email = null;
        }
        // Admin accounts always get the maximum number of slots
        int limit;
        if (email != null) {
            Locale locale = Locale.ROOT;
            // The email is lowercased with the root locale so the admin lookup does not depend on
            // letter case or the device language.
            String lowerEmail = email.toLowerCase(locale);
            if (FirestoreUtil.adminEmails.contains(lowerEmail)) {
                limit = 3;
            } else {
                // maxPlaybacks is clamped to the range 1 to 3 and defaults to 1 when absent: 5
                // gives 3, and 0 gives 1.
                limit = RangesKt.coerceIn(maxPlaybacks != null ? maxPlaybacks.intValue() : 1, 1, 3);
            }
        } else {
            // The same clamp applies when no email is available.
            limit = RangesKt.coerceIn(maxPlaybacks != null ? maxPlaybacks.intValue() : 1, 1, 3);
        }
        return new SlotState(slots, limit);
    }
}
