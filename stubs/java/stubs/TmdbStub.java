package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.Map;

/**
 * Stand-in for TMDB (api.themoviedb.org, images at image.tmdb.org), a small working replacement reading its titles from
 * stubs/data/tmdb.json: /3/search/movie|tv?query=..[&year=|first_air_date_year=] gives the titles whose title or original
 * title holds the query (accents and case ignored) and of that year; /3/movie|tv/<id>[?append_to_response=credits] the
 * title with its genres (from its genre_ids) and credits.cast; an unknown id answers 404. Images (any path) are a 92x138
 * PNG of one colour from the path. With -Dtmdb.delay=<ms> each API answer comes that long after its request (a slow link).
 */
public final class TmdbStub {
    public static final String HOST = "api.themoviedb.org";
    public static final String IMAGE_HOST = "image.tmdb.org";
    private final JSONObject data;

    public TmdbStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Stubs.query(exchange);
        String[] parts = path.split("/");
        if (parts.length == 4 && parts[1].equals("3") && parts[2].equals("search") && data.has(parts[3])) {
            boolean tv = parts[3].equals("tv");
            String year = query.getOrDefault(tv ? "first_air_date_year" : "year", "");
            String q = key(query.getOrDefault("query", ""));
            JSONArray results = new JSONArray();
            JSONArray titles = data.getJSONArray(parts[3]);
            for (int i = 0; i < titles.length(); i++) {
                JSONObject t = titles.getJSONObject(i);
                boolean named = key(t.getString(tv ? "name" : "title")).contains(q) || key(t.getString(tv ? "original_name" : "original_title")).contains(q);
                if (!q.isEmpty() && named && t.getString(tv ? "first_air_date" : "release_date").startsWith(year)) results.put(summary(t));
            }
            StubServer.send(exchange, 200, "application/json", new JSONObject().put("page", 1).put("results", results)
                    .put("total_results", results.length()).toString());
        } else if (parts.length == 4 && parts[1].equals("3") && data.has(parts[2])) {
            JSONArray titles = data.getJSONArray(parts[2]);
            for (int i = 0; i < titles.length(); i++) {
                JSONObject t = titles.getJSONObject(i);
                if (!String.valueOf(t.getInt("id")).equals(parts[3])) continue;
                JSONObject out = summary(t);
                JSONArray ids = out.has("genre_ids") ? (JSONArray) out.remove("genre_ids") : new JSONArray(), genres = new JSONArray();
                for (int g = 0; g < ids.length(); g++) genres.put(new JSONObject().put("id", ids.getInt(g)));
                out.put("genres", genres);
                if (query.getOrDefault("append_to_response", "").contains("credits")) out.put("credits", new JSONObject().put("cast", t.getJSONArray("cast")));
                StubServer.send(exchange, 200, "application/json", out.toString());
                return;
            }
            StubServer.send(exchange, 404, "application/json", "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}");
        } else {
            StubServer.send(exchange, 404, "application/json", "{\"status_code\":34}");
        }
    }

    /** The API's handler, answering after -Dtmdb.delay milliseconds (0 by default) without holding the other stand-ins. */
    public static com.sun.net.httpserver.HttpHandler delayed(com.sun.net.httpserver.HttpHandler api) {
        return exchange -> {
            try {
                Thread.sleep(Long.getLong("tmdb.delay", 0));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            api.handle(exchange);
        };
    }

    private static JSONObject summary(JSONObject t) throws JSONException {
        JSONObject out = new JSONObject(t.toString());
        out.remove("cast");
        return out;
    }

    /** Lower case, no accents, letters and digits only. */
    private static String key(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    /** A PNG poster or photo of one colour, taken from the path. */
    public static void image(HttpExchange exchange) throws IOException {
        BufferedImage img = new BufferedImage(92, 138, BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode() | 0x404040;
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        StubServer.send(exchange, 200, "image/png", png.toByteArray());
    }
}
