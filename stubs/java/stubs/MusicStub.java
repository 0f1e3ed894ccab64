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

/**
 * Stand-in for the artist sources of the shows mode, a small working replacement reading stubs/data/artistas.json
 * ({"artists":[{"id", "name", "country", "genres":[{"name","count"}], "tags", "deezer"}]}).
 * musicbrainz.org: GET /ws/2/artist/?query=artist:"X"&limit=n answers {"artists":[{id, name, country, score}]},
 * score 100 for the same name (case and accents aside) and 50 for a name that holds X, best first; GET
 * /ws/2/artist/<id> answers that artist with its genres and tags, 404 for an unknown id.
 * api.deezer.com: GET /search/artist?q=X&limit=n answers {"data":[{id, name, picture_xl}]} in the same order, the
 * picture on e-cdns-images.dzcdn.net, which draws a plain picture (TmdbStub.image).
 */
public final class MusicStub {
    public static final String MUSICBRAINZ_HOST = "musicbrainz.org";
    public static final String DEEZER_HOST = "api.deezer.com";
    public static final String DEEZER_IMAGE_HOST = "e-cdns-images.dzcdn.net";

    private final JSONArray artists;

    public MusicStub(Path file) throws IOException, JSONException {
        artists = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getJSONArray("artists");
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        java.util.Map<String, String> query = Stubs.query(exchange);
        int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
        if (path.equals("/ws/2/artist/") || path.equals("/search/artist")) {
            boolean deezer = path.equals("/search/artist");
            String wanted = deezer ? query.getOrDefault("q", "") : query.getOrDefault("query", "").replaceFirst("^artist:\"(.*)\"$", "$1");
            JSONArray found = new JSONArray();
            for (int score : new int[] {100, 50}) {
                for (int i = 0; i < artists.length() && found.length() < limit; i++) {
                    JSONObject a = artists.getJSONObject(i);
                    if (score(a.getString("name"), wanted) != score) continue;
                    found.put(deezer ? new JSONObject().put("id", a.getInt("deezer")).put("name", a.getString("name"))
                                    .put("picture_xl", "https://" + DEEZER_IMAGE_HOST + "/images/artist/" + a.getInt("deezer") + "/1000x1000.jpg")
                            : new JSONObject().put("id", a.getString("id")).put("name", a.getString("name"))
                                    .put("country", a.optString("country")).put("score", score));
                }
            }
            StubServer.send(exchange, 200, "application/json", new JSONObject().put(deezer ? "data" : "artists", found).toString());
            return;
        }
        for (int i = 0; i < artists.length(); i++) {
            JSONObject a = artists.getJSONObject(i);
            if (path.equals("/ws/2/artist/" + a.getString("id"))) {
                JSONObject out = new JSONObject().put("id", a.getString("id")).put("name", a.getString("name")).put("country", a.optString("country"))
                        .put("genres", a.optJSONArray("genres") == null ? new JSONArray() : a.getJSONArray("genres"))
                        .put("tags", a.optJSONArray("tags") == null ? new JSONArray() : a.getJSONArray("tags"));
                StubServer.send(exchange, 200, "application/json", out.toString());
                return;
            }
        }
        StubServer.send(exchange, 404, "application/json", new JSONObject().put("error", "Not Found").toString());
    }

    private static int score(String name, String wanted) {
        String a = plain(name), b = plain(wanted);
        return b.isEmpty() ? 0 : a.equals(b) ? 100 : a.contains(b) ? 50 : 0;
    }

    private static String plain(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "").toLowerCase(Locale.ROOT).trim();
    }
}
