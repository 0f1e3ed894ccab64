/*
 * Answers subtitle search and download requests from a JSON file read once in the constructor.
 * handle routes by path: the search paths filter entries through matches, and download finds an
 * entry by file_id with find, then turns its cues into WebVTT through vtt and time. The download
 * quota is one counter shared by all requests, lowered only by a download that succeeds; searches
 * and downloads count every request to those paths, failed ones included.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the subtitle service (host vod-api.example), a small working replacement reading its subtitles from
 * stubs/data/legendas.json. /os/search (lang, tmdb_id or title [+ year]) and /os/search-ep (lang, season, episode,
 * tmdb_id and/or title) answer {"resultados":[{"file_id","nome"}]} with the entries that match; /os/download
 * (file_id) answers {"vtt", "remaining"}, the WebVTT made from the entry's cues, while the download quota lasts,
 * else {"erro"}. A title matches when every word of the query's title is in the entry's title (accents and case
 * folded).
 */
public final class SubtitleStub {
    public static final String HOST = "vod-api.example";

    private final JSONObject data;
    private final AtomicInteger remaining;
    public final AtomicInteger searches = new AtomicInteger();
    public final AtomicInteger downloads = new AtomicInteger();

    public SubtitleStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        remaining = new AtomicInteger(data.optInt("quota", 20));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Stubs.query(exchange);
        if (path.equals("/os/search") || path.equals("/os/search-ep")) {
            searches.incrementAndGet();
            boolean episode = path.endsWith("-ep");
            JSONArray out = new JSONArray();
            JSONArray all = data.getJSONArray("subtitles");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                if (matches(s, query, episode)) out.put(new JSONObject().put("file_id", s.getString("file_id")).put("nome", s.getString("release")));
            }
            StubServer.send(exchange, 200, "application/json", new JSONObject().put("resultados", out).toString());
        } else if (path.equals("/os/download")) {
            downloads.incrementAndGet();
            JSONObject s = find(query.getOrDefault("file_id", ""));
            if (s == null) {
                StubServer.send(exchange, 404, "application/json", new JSONObject().put("erro", "legenda não encontrada").toString());
            } else if (remaining.get() <= 0) {
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("erro", "cota de downloads esgotada").put("remaining", 0).toString());
            } else {
                int left = remaining.decrementAndGet();
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("vtt", vtt(s.getJSONArray("cues"))).put("remaining", left).toString());
            }
        } else {
            StubServer.send(exchange, 404, "application/json", new JSONObject().put("erro", "caminho desconhecido").toString());
        }
    }

    private boolean matches(JSONObject s, Map<String, String> query, boolean episode) {
        if (!s.optString("lang").equalsIgnoreCase(query.getOrDefault("lang", ""))) return false;
        String tmdb = query.get("tmdb_id");
        String title = query.get("title");
        if (episode) {
            if (!s.has("season") || s.optInt("season") != parse(query.get("season")) || s.optInt("episode") != parse(query.get("episode"))) return false;
        } else if (s.has("season")) {
            return false;
        }
        if (tmdb != null && !tmdb.isEmpty()) {
            if (tmdb.equals(s.optString("tmdb_id"))) return true;
            if (!episode || title == null) return false;
        }
        if (title == null || title.isEmpty()) return false;
        String have = " " + fold(s.optString("title")) + " ";
        for (String word : fold(title).split(" ")) {
            if (!word.isEmpty() && !have.contains(" " + word + " ")) return false;
        }
        String year = query.get("year");
        return year == null || year.isEmpty() || !s.has("year") || year.equals(s.optString("year"));
    }

    private JSONObject find(String fileId) throws JSONException {
        JSONArray all = data.getJSONArray("subtitles");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("file_id").equals(fileId)) return all.getJSONObject(i);
        return null;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String fold(String text) {
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[\\u0300-\\u036f]", "");
        return plain.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
    }

    /** WebVTT from [start s, end s, text] cues. */
    static String vtt(JSONArray cues) throws JSONException {
        StringBuilder out = new StringBuilder("WEBVTT\n");
        for (int i = 0; i < cues.length(); i++) {
            JSONArray c = cues.getJSONArray(i);
            out.append('\n').append(time(c.getDouble(0))).append(" --> ").append(time(c.getDouble(1))).append('\n').append(c.getString(2)).append('\n');
        }
        return out.toString();
    }

    private static String time(double seconds) {
        long ms = Math.round(seconds * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d", ms / 3600000, (ms / 60000) % 60, (ms / 1000) % 60, ms % 1000);
    }
}
