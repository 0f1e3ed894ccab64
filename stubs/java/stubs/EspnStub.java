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
 * Stand-in for ESPN's soccer scoreboard (GET https://site.api.espn.com/apis/site/v2/sports/soccer/all/scoreboard
 * ?dates=yyyyMMdd), a small working replacement: the "espn" events of stubs/data/jogos.json whose kickoff (offset_min
 * minutes from the time the data was read) falls on the asked day in the data's time zone, in ESPN's event shape;
 * state, clock and score follow MatchClock.
 */
public final class EspnStub {
    public static final String HOST = "site.api.espn.com";

    private final JSONObject data;
    private final long readAt = System.currentTimeMillis() / 60_000L * 60_000L;
    /** When set, the scoreboard answers 503 (the service is down). */
    public volatile boolean down;

    public EspnStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        if (down) {
            StubServer.send(exchange, 503, "application/json", "");
            return;
        }
        String day = Stubs.query(exchange).getOrDefault("dates", "");
        // A missing or malformed dates parameter gets a 400 here, whereas ESPN's scoreboard
        // answers with the current day's events when dates is left out.
        if (!exchange.getRequestURI().getPath().equals("/apis/site/v2/sports/soccer/all/scoreboard") || !day.matches("\\d{8}")) {
            StubServer.send(exchange, 400, "application/json", "{\"code\":400,\"message\":\"Failed to get events\"}");
            return;
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dayFormat.setTimeZone(TimeZone.getTimeZone(data.getString("timezone")));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        JSONArray events = new JSONArray();
        JSONArray list = data.getJSONArray("espn");
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            MatchClock clock = new MatchClock(readAt + e.getLong("offset_min") * 60_000L, e.getJSONObject("goals"), now);
            if (!dayFormat.format(new Date(clock.kickoff)).equals(day)) continue;
            String state = clock.status.equals("SCHEDULED") ? "pre" : clock.status.equals("FINISHED") ? "post" : "in";
            String name = clock.status.equals("PAUSED") ? "STATUS_HALFTIME" : "STATUS_" + clock.status;
            JSONArray competitors = new JSONArray()
                    .put(competitor("home", e.getString("home"), clock.home))
                    .put(competitor("away", e.getString("away"), clock.away));
            events.put(new JSONObject().put("id", e.getString("id")).put("date", utc.format(new Date(clock.kickoff)))
                    .put("season", new JSONObject().put("slug", e.getString("slug")))
                    .put("status", new JSONObject().put("displayClock", clock.minute > 0 ? clock.minute + "'" : "0'")
                            .put("type", new JSONObject().put("state", state).put("name", name)))
                    .put("competitions", new JSONArray().put(new JSONObject().put("altGameNote", e.optString("league"))
                            .put("competitors", competitors))));
        }
        StubServer.send(exchange, 200, "application/json", new JSONObject().put("events", events).toString());
    }

    private static JSONObject competitor(String side, String team, int score) throws JSONException {
        // Each team's logo is always an empty string here, whereas ESPN's scoreboard gives each
        // team a logo address.
        return new JSONObject().put("homeAway", side).put("score", String.valueOf(score))
                .put("team", new JSONObject().put("displayName", team).put("shortDisplayName", team).put("logo", ""));
    }
}
