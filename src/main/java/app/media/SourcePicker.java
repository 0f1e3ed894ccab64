/*
 * Callback whose behaviour depends on kind. Kind 0 reads one JSON object and keeps, per channel,
 * the best-scored http URL, using state as a map of best scores and target as a map of channel to
 * URL, so both maps must persist across calls over the same list. Kind 1 posts a StreamRunnable
 * with the given count to the ServidorActivity's handler. Any other kind removes the target
 * Runnable from that handler.
 */
package app.media;

import android.util.JsonReader;
import android.util.JsonToken;

import app.tasks.StreamRunnable;
import com.ixmerex.tv.ui.servidor.ServidorActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.HashMap;

public final class SourcePicker extends Lambda implements Function1 {
    public final int kind;
    public final Object state, target;

    public SourcePicker(Object state, int kind, Object target) {
        super(1);
        this.kind = kind;
        this.state = state;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
        switch (this.kind) {
            case 0:
                JsonReader jr = (JsonReader) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jr, "jr");
                jr.beginObject();
                String canal = null;
                String url = null;
                String feed = null;
                // Defaults to in use when the field is absent.
                int vivo = 1;
                while (jr.hasNext()) {
                    String key = jr.nextName();
                    if (key == null) {
                        jr.skipValue();
                        continue;
                    }
                    switch (key) {
                        case "channel":
                            canal = JsonValues.readNullable(jr);
                            continue;
                        case "feed":
                            feed = JsonValues.readNullable(jr);
                            continue;
                        case "in_use":
                            if (jr.peek() == JsonToken.BOOLEAN) {
                                vivo = jr.nextBoolean() ? 1 : 0;
                            } else {
                                // a non-boolean value counts as in use
                                jr.skipValue();
                                vivo = 1;
                            }
                            continue;
                        case "url":
                            url = JsonValues.readNullable(jr);
                            continue;
                    }
                    jr.skipValue();
                }
                jr.endObject();
                if (canal != null && url != null) {
                    // The prefix check is case-sensitive; a channel without a usable URL leaves
                    // both maps untouched.
                    if (!kotlin.text.StringsKt.startsWith(url, "http", false)) {
                        url = null;
                    }
                    if (url == null) {
                        break;
                    }
                    // A URL without a feed scores 2 more, outweighing in_use: no feed and in use
                    // gives 3, no feed and idle 2, feed and in use 1, feed and idle 0.
                    int score = vivo + (feed == null ? 2 : 0);
                    HashMap hashMap = (HashMap) this.state;
                    Integer num = (Integer) hashMap.get(canal);
                    // A first sighting beats the -1 default; later entries replace it only with a
                    // strictly higher score, so ties keep the earlier URL.
                    if (score > (num != null ? num : Integer.valueOf(-1)).intValue()) {
                        ((HashMap) this.target).put(canal, url);
                        hashMap.put(canal, score);
                    }
                }
                break;
            case 1:
                final int aCount = ((Number) obj).intValue();
                ServidorActivity activity = (ServidorActivity) this.state;
                activity.handler.post(new StreamRunnable(activity, (StreamType) this.target, aCount, 5));
                break;
            default:
                Throwable it = (Throwable) obj;
                ((ServidorActivity) this.state).handler.removeCallbacks((Runnable) this.target);
                break;
        }
        } catch (java.io.IOException e) {
            // Read errors from the JsonReader escape as unchecked, since invoke cannot declare
            // IOException.
            throw new java.io.UncheckedIOException(e);
        }
        return Unit.INSTANCE;
    }
}
