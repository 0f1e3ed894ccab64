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
 * Stand-in for TheSportsDB's day listing (GET https://www.thesportsdb.com/api/v1/json/<key>/eventsday.php?d=yyyy-MM-dd&s=Fighting),
 * a small working replacement: the events of stubs/data/lutas.json (start offset_min minutes from the time the data was
 * read) on the asked UTC day, in TheSportsDB's event shape. With no day (the app's date format is blank, so it sends
 * "d=") it answers the events of every day.
 */
public final class SportsDbStub {
    public static final String HOST = "www.thesportsdb.com";

    private final JSONObject data;
    private final long readAt = System.currentTimeMillis() / 60_000L * 60_000L;

    public SportsDbStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String day = Stubs.query(exchange).getOrDefault("d", "");
        if (!exchange.getRequestURI().getPath().matches("/api/v1/json/[^/]+/eventsday\\.php")) {
            StubServer.send(exchange, 404, "text/html", "");
            return;
        }
        SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONArray events = new JSONArray();
        JSONArray list = data.getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            String start = stamp.format(new Date(readAt + e.getLong("offset_min") * 60_000L));
            if (!day.isEmpty() && !start.startsWith(day) || !e.getString("strSport").equals(Stubs.query(exchange).get("s"))) continue;
            events.put(new JSONObject().put("idEvent", e.getString("idEvent")).put("strEvent", e.getString("strEvent"))
                    .put("strLeague", e.getString("strLeague")).put("strSport", e.getString("strSport"))
                    .put("dateEvent", start.substring(0, 10)).put("strTime", start.substring(11)).put("strTimestamp", start));
        }
        StubServer.send(exchange, 200, "application/json", new JSONObject().put("events", events.length() == 0 ? JSONObject.NULL : events).toString());
    }
}
