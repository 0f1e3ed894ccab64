package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the catch-up (cloud recording) server of the playbacks screen: hosts content.example and
 * stream-host.example. It records each slot of an account's Firestore document (playbacks: id, startHour,
 * durationMin, streamId; hours in America/Sao_Paulo) every day from the time it first saw the slot on.
 * GET content.example/catchup/latest/<uid>/<slotId> (Bearer idToken) gives {date}: the start of the latest
 * airing that has ended, or null. GET stream-host.example/catchup/stream/<uid>/<slotId>?t=<idToken> gives that
 * recording as one MPEG-TS file of the slot's length (TsVideo: placeholder frames and silent audio).
 */
public final class CatchupStub {
    public static final String LATEST_HOST = "content.example";
    public static final String STREAM_HOST = "stream-host.example";
    private static final ZoneId ZONE = ZoneId.of("America/Sao_Paulo");

    private final SignInStub signIn;
    private final FirestoreStub firestore;
    private final Map<String, Long> since = new ConcurrentHashMap<>(); // uid/slotId -> first seen (ms)

    public CatchupStub(SignInStub signIn, FirestoreStub firestore) {
        this.signIn = signIn;
        this.firestore = firestore;
    }

    /** Tells the stand-in that it has been recording the slot since epochMs (a slot stored days before). */
    public void recordingSince(String uid, String slotId, long epochMs) {
        since.put(uid + "/" + slotId, epochMs);
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        boolean latest = LATEST_HOST.equals(exchange.getRequestHeaders().getFirst("X-Original-Host"));
        // /catchup/latest/<uid>/<slot> or /catchup/stream/<uid>/<slot>
        if (parts.length < 5 || !parts[1].equals("catchup") || !parts[2].equals(latest ? "latest" : "stream")) {
            StubServer.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        String uid = parts[3];
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = latest ? (auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null) : Stubs.query(exchange).get("t");
        if (!uid.equals(signIn.tokenOwner(token))) {
            StubServer.send(exchange, 401, "application/json", new JSONObject().put("error", "unauthorized").toString());
            return;
        }
        JSONObject slot = slot(uid, parts[4]);
        ZonedDateTime recorded = slot == null ? null : latestAiring(uid, parts[4], slot);
        if (latest) {
            JSONObject out = new JSONObject().put("date", recorded == null ? JSONObject.NULL : recorded.toOffsetDateTime().toString());
            StubServer.send(exchange, 200, "application/json", out.toString());
        } else if (recorded == null) {
            StubServer.send(exchange, 404, "text/plain", "no recording");
        } else {
            // The recording as the app's player reads it: one MPEG-TS of the slot's length (TsVideo, as the Xtream stand-in's movies).
            StubServer.send(exchange, 200, "video/mp2t", TsVideo.make(1280, 720, slot.getInt("durationMin") * 60, "por"));
        }
    }

    /** The slot of that id in the account's document, as {startHour, durationMin, streamId}, or null. */
    private JSONObject slot(String uid, String slotId) throws JSONException {
        JSONObject fields = firestore.fields(uid);
        JSONObject playbacks = fields == null ? null : fields.optJSONObject("playbacks");
        JSONArray values = playbacks == null ? null : playbacks.optJSONObject("arrayValue").optJSONArray("values");
        for (int i = 0; values != null && i < values.length(); i++) {
            JSONObject map = values.getJSONObject(i).optJSONObject("mapValue");
            JSONObject f = map == null ? null : map.optJSONObject("fields");
            if (f == null || !slotId.equals(value(f, "id"))) continue;
            return new JSONObject().put("startHour", Integer.parseInt(value(f, "startHour")))
                    .put("durationMin", Integer.parseInt(value(f, "durationMin"))).put("streamId", value(f, "streamId"));
        }
        return null;
    }

    private static String value(JSONObject fields, String key) {
        JSONObject v = fields.optJSONObject(key);
        return v == null ? "" : v.optString("stringValue", v.optString("integerValue", ""));
    }

    /** The start of the latest daily airing that began after the slot was first seen and has ended; null if none. */
    private ZonedDateTime latestAiring(String uid, String slotId, JSONObject slot) throws JSONException {
        if (slot.getString("streamId").isEmpty()) return null;
        long first = since.computeIfAbsent(uid + "/" + slotId, k -> System.currentTimeMillis());
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        for (LocalDate day = now.toLocalDate(); ; day = day.minusDays(1)) {
            ZonedDateTime start = day.atStartOfDay(ZONE).plusHours(slot.getInt("startHour"));
            if (start.toInstant().isBefore(Instant.ofEpochMilli(first))) return null;
            if (!start.plusMinutes(slot.getInt("durationMin")).isAfter(now)) return start;
        }
    }
}
