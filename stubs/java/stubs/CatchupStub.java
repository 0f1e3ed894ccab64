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
 * recording as an HLS playlist of MPEG-TS segments (<slotId>/<n>.ts?t=...), 6 s each.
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
        // /catchup/latest/<uid>/<slot> or /catchup/stream/<uid>/<slot>[/<n>.ts]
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
        } else if (parts.length == 6) {
            // No picture to send: MPEG-TS null packets (sync byte 0x47, PID 0x1FFF).
            byte[] packet = new byte[188];
            packet[0] = 0x47;
            packet[1] = 0x1F;
            packet[2] = (byte) 0xFF;
            packet[3] = 0x10;
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < 20; i++) body.append(new String(packet, java.nio.charset.StandardCharsets.ISO_8859_1));
            StubServer.send(exchange, 200, "video/mp2t", body.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        } else {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            int segments = Math.max(1, slot.getInt("durationMin") * 10);
            for (int n = 0; n < segments; n++) m3u8.append("#EXTINF:6.0,\n").append(parts[4]).append('/').append(n).append(".ts?t=").append(token).append('\n');
            StubServer.send(exchange, 200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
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
