package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the matches feed (GET https://matches.example/football, {"matches":[...]}), a small working
 * replacement: the "matches" of stubs/data/jogos.json, each kicking off offset_min minutes from the time the data
 * was read; status, minute and score follow the clock (MatchClock) on every request.
 */
public final class MatchesStub {
    public static final String HOST = "matches.example";

    private final JSONObject data;
    private final long readAt = System.currentTimeMillis() / 60_000L * 60_000L;
    /** When set, the feed answers 503 (the service is down). */
    public volatile boolean down;

    public MatchesStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        if (down) {
            StubServer.send(exchange, 503, "text/plain", "");
            return;
        }
        if (!exchange.getRequestURI().getPath().equals("/football")) {
            StubServer.send(exchange, 404, "text/plain", "");
            return;
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        JSONArray matches = data.getJSONArray("matches");
        for (int i = 0; i < matches.length(); i++) {
            JSONObject m = matches.getJSONObject(i);
            MatchClock clock = new MatchClock(readAt + m.getLong("offset_min") * 60_000L, m.getJSONObject("goals"), now);
            JSONObject score = new JSONObject();
            score.put("home", clock.status.equals("SCHEDULED") ? JSONObject.NULL : clock.home);
            score.put("away", clock.status.equals("SCHEDULED") ? JSONObject.NULL : clock.away);
            out.put(new JSONObject().put("id", m.getLong("id")).put("competition", m.getString("competition"))
                    .put("competitionEmblem", m.optString("competitionEmblem")).put("megaEvent", m.optBoolean("megaEvent"))
                    .put("home", m.getJSONObject("home")).put("away", m.getJSONObject("away"))
                    .put("utcDate", utc.format(new Date(clock.kickoff))).put("status", clock.status).put("score", score)
                    .put("minute", clock.minute > 0 ? (Object) String.valueOf(clock.minute) : JSONObject.NULL)
                    .put("tv", m.getJSONArray("tv")));
        }
        StubServer.send(exchange, 200, "application/json", new JSONObject().put("matches", out).toString());
    }
}
