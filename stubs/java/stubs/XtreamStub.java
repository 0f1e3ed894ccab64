/*
 * Answers an IPTV client over HTTP from a JSON data file that the constructor parses once, so an
 * existing instance never sees later edits to that file. handle counts the path in hits before
 * anything else, so requests made while down is set are still counted, and only then answers 503
 * if down. Paths under /movie/, /series/, /images/ and /live/ are served before any account
 * lookup: the media paths take the username and password from the path segments, and /images/
 * needs no account at all. Only player_api.php and xmltv.php read the credentials from the query.
 * An unknown or non-Active account gets auth 0 from player_api.php, while xmltv.php admits any
 * matching account whatever its status and answers 401 only when no account matches. Category,
 * stream and catalog lists pass through inBouquets, which lets through any category id that no
 * live or vod category with a bouquet claims.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Stand-in for an Xtream Codes IPTV server (the address that the user types: StubServer's baseUrl()), a small
 * working replacement reading its accounts, categories, streams and guide from stubs/data/xtream.json. Every
 * call checks username and password. player_api.php answers user_info (auth, status, exp_date, active_cons,
 * max_connections) and server_info with no action, and the actions get_live_categories, get_live_streams
 * (by category_id), get_vod_categories, get_series_categories, get_vod_streams and get_series (the "movies" and "series",
 * by category_id), get_vod_info and get_series_info (a series' "episodes" by season); /images/<id>.png a poster; xmltv.php gives the guide as XMLTV; /live/<user>/<pass>/<id>.m3u8|.ts serve the streams
 * (a stream with "offline": true drops the connection unanswered).
 * /movie/<user>/<pass>/<id>.<ext> and /series/<user>/<pass>/<id>.<ext> serve the "movies" (stream_id) and
 * "episodes" (id) of the data as a WAV file of their duration_secs (8 kHz mono, a quiet tone), with byte
 * ranges, or, for an item with width and height, as a TsVideo movie; an item with "offline": true answers 503. hits counts the requests of every path;
 * queries keeps the query of every player_api.php request, in order.
 */
public final class XtreamStub {
    private final JSONObject data;
    public final Map<String, java.util.concurrent.atomic.AtomicInteger> hits = new java.util.concurrent.ConcurrentHashMap<>();
    public final java.util.Queue<String> queries = new java.util.concurrent.ConcurrentLinkedQueue<>();
    /** While true the server is down: every request gets 503. */
    public volatile boolean down;

    public XtreamStub(Path file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = Stubs.query(exchange);
        hits.computeIfAbsent(path, k -> new java.util.concurrent.atomic.AtomicInteger()).incrementAndGet();
        if (down) {
            StubServer.send(exchange, 503, "text/plain", "Service Unavailable");
            return;
        }
        if (path.startsWith("/movie/") || path.startsWith("/series/")) {
            boolean movie = path.startsWith("/movie/");
            vod(exchange, path.substring(movie ? 7 : 8).split("/"), movie ? "movies" : "episodes", movie ? "stream_id" : "id");
            return;
        }
        if (path.startsWith("/images/")) {
            TmdbStub.image(exchange);
            return;
        }
        if (path.startsWith("/live/")) {
            live(exchange, path.substring("/live/".length()).split("/"));
            return;
        }
        JSONObject account = account(query.get("username"), query.get("password"));
        if (path.equals("/player_api.php")) {
            queries.add(String.valueOf(exchange.getRequestURI().getQuery()));
            String action = query.getOrDefault("action", "");
            if (account == null || !"Active".equals(account.optString("status"))) {
                // Xtream answers a refused account with auth 0 and no server_info, whatever the action.
                JSONObject info = new JSONObject().put("auth", 0);
                if (account != null) info.put("status", account.optString("status"));
                StubServer.send(exchange, 200, "application/json", new JSONObject().put("user_info", info).toString());
            } else if (action.isEmpty()) {
                StubServer.send(exchange, 200, "application/json", login(exchange, account).toString());
            } else if (action.equals("get_live_categories")) {
                JSONArray out = new JSONArray();
                for (int i = 0; i < data.getJSONArray("categories").length(); i++) {
                    if (!inBouquets(account, data.getJSONArray("categories").getJSONObject(i).optString("category_id"))) continue;
                    out.put(new JSONObject(data.getJSONArray("categories").getJSONObject(i).toString()).put("parent_id", 0));
                }
                StubServer.send(exchange, 200, "application/json", out.toString());
            } else if (action.equals("get_live_streams")) {
                StubServer.send(exchange, 200, "application/json", streams(account, query.get("category_id")).toString());
            } else if (action.equals("get_vod_categories") || action.equals("get_series_categories")) {
                JSONArray all = data.getJSONArray(action.equals("get_vod_categories") ? "vod_categories" : "series_categories"), out = new JSONArray();
                for (int i = 0; i < all.length(); i++) if (inBouquets(account, all.getJSONObject(i).optString("category_id"))) out.put(all.get(i));
                StubServer.send(exchange, 200, "application/json", out.toString());
            } else if (action.equals("get_vod_streams") || action.equals("get_series")) {
                StubServer.send(exchange, 200, "application/json", catalog(account, action.equals("get_series"), query.get("category_id"), cover(exchange)).toString());
            } else if (action.equals("get_vod_info")) {
                StubServer.send(exchange, 200, "application/json", vodInfo(query.get("vod_id"), cover(exchange)).toString());
            } else if (action.equals("get_series_info")) {
                StubServer.send(exchange, 200, "application/json", seriesInfo(query.get("series_id"), cover(exchange)).toString());
            } else {
                StubServer.send(exchange, 200, "application/json", "[]");
            }
        } else if (path.equals("/xmltv.php")) {
            if (account == null) StubServer.send(exchange, 401, "text/plain", "");
            else StubServer.send(exchange, 200, "application/xml; charset=utf-8", xmltv());
        } else {
            StubServer.send(exchange, 404, "text/plain", "");
        }
    }

    private JSONObject account(String username, String password) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.getString("username").equals(username) && a.getString("password").equals(password)) return a;
        }
        return null;
    }

    private JSONObject login(HttpExchange exchange, JSONObject account) throws JSONException {
        JSONObject info = new JSONObject().put("username", account.getString("username"))
                .put("password", account.getString("password")).put("message", "").put("auth", 1)
                .put("status", account.getString("status")).put("exp_date", String.valueOf(account.getLong("exp_date")))
                .put("is_trial", String.valueOf(account.optInt("is_trial")))
                .put("active_cons", String.valueOf(account.optInt("active_cons")))
                .put("created_at", String.valueOf(account.optLong("created_at")))
                .put("max_connections", String.valueOf(account.optInt("max_connections", 1)))
                .put("allowed_output_formats", new JSONArray().put("m3u8").put("ts"));
        long now = System.currentTimeMillis() / 1000;
        JSONObject server = new JSONObject().put("url", exchange.getLocalAddress().getHostString())
                .put("port", String.valueOf(exchange.getLocalAddress().getPort())).put("https_port", "")
                .put("server_protocol", "http").put("rtmp_port", "").put("timezone", data.optString("timezone", "UTC"))
                .put("timestamp_now", now)
                .put("time_now", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now * 1000)));
        return new JSONObject().put("user_info", info).put("server_info", server);
    }

    /** A category (live or vod) with a "bouquet" reaches only the accounts whose "bouquets" list it (an Xtream bouquet). */
    private boolean inBouquets(JSONObject account, String categoryId) throws JSONException {
        for (String list : new String[] {"categories", "vod_categories"}) for (int i = 0; i < data.getJSONArray(list).length(); i++) {
            JSONObject c = data.getJSONArray(list).getJSONObject(i);
            if (!c.optString("category_id").equals(categoryId) || !c.has("bouquet")) continue;
            JSONArray own = account.optJSONArray("bouquets");
            for (int j = 0; own != null && j < own.length(); j++) if (own.getString(j).equals(c.getString("bouquet"))) return true;
            return false;
        }
        return true;
    }

    private JSONArray streams(JSONObject account, String categoryId) throws JSONException {
        JSONArray all = data.getJSONArray("streams");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.getJSONObject(i);
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(s.optString("category_id"))) continue;
            if (!inBouquets(account, s.optString("category_id"))) continue;
            out.put(new JSONObject(s.toString()).put("num", i + 1).put("stream_type", "live")
                    .put("stream_icon", s.optString("stream_icon")).put("added", "0").put("tv_archive", 0)
                    .put("direct_source", ""));
        }
        return out;
    }

    /** get_vod_streams: the "movies"; get_series: the "series"; of the category_id when one is given, the poster at /images/. */
    private JSONArray catalog(JSONObject account, boolean series, String categoryId, String cover) throws JSONException {
        JSONArray items = data.getJSONArray(series ? "series" : "movies");
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(item.optString("category_id"))) continue;
            if (!inBouquets(account, item.optString("category_id"))) continue;
            JSONObject o = new JSONObject().put("num", i + 1).put("name", item.getString("name")).put("category_id", item.optString("category_id"))
                    .put("genre", item.optString("genre")).put("rating", item.optString("rating")).put("tmdb", item.optString("tmdb"));
            if (!series) {
                out.put(o.put("stream_id", item.getInt("stream_id")).put("stream_type", "movie").put("added", item.optString("added"))
                        .put("stream_icon", cover + item.getInt("stream_id") + ".png").put("container_extension", item.optString("container_extension")));
            } else {
                out.put(o.put("series_id", item.getInt("series_id")).put("cover", cover + "s" + item.getInt("series_id") + ".png")
                        .put("last_modified", item.optString("last_modified")).put("releaseDate", item.optString("releaseDate")));
            }
        }
        return out;
    }

    /** The address of the posters: /images/<id>.png of this server. */
    private static String cover(HttpExchange exchange) {
        return "http://" + exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort() + "/images/";
    }

    private JSONObject find(String list, String key, String id) throws JSONException {
        JSONArray items = data.getJSONArray(list);
        for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).optString(key).equals(id)) return items.getJSONObject(i);
        return null;
    }

    /** get_vod_info: the movie's info and movie_data; an unknown id answers an empty info, as Xtream does. */
    private JSONObject vodInfo(String id, String cover) throws JSONException {
        JSONObject m = find("movies", "stream_id", id);
        if (m == null) return new JSONObject().put("info", new JSONArray()).put("movie_data", new JSONArray());
        JSONObject info = new JSONObject().put("name", m.getString("name")).put("o_name", m.getString("name"))
                .put("cover_big", cover + id + ".png").put("plot", m.optString("plot")).put("cast", m.optString("cast"))
                .put("director", m.optString("director")).put("genre", m.optString("genre")).put("releasedate", m.optString("release_date"))
                .put("rating", m.optString("rating")).put("tmdb_id", m.optString("tmdb"))
                .put("duration_secs", m.has("duration_secs") ? m.getInt("duration_secs") : m.optInt("seconds"));
        return new JSONObject().put("info", info).put("movie_data", new JSONObject().put("stream_id", m.getInt("stream_id"))
                .put("name", m.getString("name")).put("category_id", m.optString("category_id")).put("container_extension", m.optString("container_extension")));
    }

    /** get_series_info: the series' info, its seasons and its "episodes" by season. */
    private JSONObject seriesInfo(String id, String cover) throws JSONException {
        JSONObject s = find("series", "series_id", id);
        if (s == null) return new JSONObject().put("seasons", new JSONArray()).put("info", new JSONArray()).put("episodes", new JSONArray());
        JSONObject info = new JSONObject().put("name", s.getString("name")).put("cover", cover + "s" + id + ".png").put("plot", s.optString("plot"))
                .put("cast", s.optString("cast")).put("director", s.optString("director")).put("genre", s.optString("genre"))
                .put("releaseDate", s.optString("releaseDate")).put("rating", s.optString("rating")).put("tmdb", s.optString("tmdb"));
        JSONObject episodes = new JSONObject();
        JSONArray seasons = new JSONArray();
        JSONArray all = data.getJSONArray("episodes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (!e.getString("series").equals(s.getString("name"))) continue;
            String season = String.valueOf(e.getInt("season"));
            if (!episodes.has(season)) {
                episodes.put(season, new JSONArray());
                seasons.put(new JSONObject().put("season_number", e.getInt("season")).put("name", "Temporada " + season));
            }
            episodes.getJSONArray(season).put(new JSONObject().put("id", String.valueOf(e.getInt("id"))).put("episode_num", e.getInt("episode_num"))
                    .put("title", e.getString("title")).put("season", e.getInt("season")).put("container_extension", e.optString("container_extension"))
                    .put("info", new JSONObject().put("plot", e.optString("plot")).put("duration_secs", e.optInt("duration_secs"))));
        }
        return new JSONObject().put("seasons", seasons).put("info", info).put("episodes", episodes);
    }

    private String xmltv() throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"XtreamStub\">\n");
        JSONArray streams = data.getJSONArray("streams");
        for (int i = 0; i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            xml.append("  <channel id=\"").append(escape(s.getString("epg_channel_id"))).append("\"><display-name>")
                    .append(escape(s.getString("name"))).append("</display-name>")
                    .append(s.has("epg_icon") ? "<icon src=\"" + escape(s.getString("epg_icon")) + "\"/>" : "").append("</channel>\n");
        }
        JSONArray programmes = data.getJSONArray("programmes");
        // The data file's programmes are one day's schedule: it airs daily, so the guide gives it for today and tomorrow.
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneId.of(data.optString("timezone", "UTC")));
        // A real Xtream server builds its guide from its EPG sources, but this stub loops the data
        // file's programmes instead. Dated programmes are shifted by whole days onto today and
        // tomorrow in the data's timezone, while an offset_min programme is emitted only on the
        // first pass, relative to the current minute.
        for (int i = 0; i < 2 * programmes.length(); i++) {
            JSONObject p = new JSONObject(programmes.getJSONObject(i % programmes.length()).toString());
            if (p.has("offset_min")) {
                if (i >= programmes.length()) continue;
                // A programme given as offset_min/length_min runs at that offset from now (whole minutes).
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMddHHmmss Z", java.util.Locale.US);
                long start = System.currentTimeMillis() / 60_000L * 60_000L + p.getLong("offset_min") * 60_000L;
                p = new JSONObject(p.toString()).put("start", f.format(start)).put("stop", f.format(start + p.getLong("length_min") * 60_000L));
            } else {
                java.time.ZonedDateTime start = java.time.ZonedDateTime.parse(p.getString("start"), format);
                long days = java.time.temporal.ChronoUnit.DAYS.between(start.toLocalDate(), today) + i / programmes.length();
                p.put("start", start.plusDays(days).format(format))
                        .put("stop", java.time.ZonedDateTime.parse(p.getString("stop"), format).plusDays(days).format(format));
            }
            xml.append("  <programme start=\"").append(p.getString("start")).append("\" stop=\"").append(p.getString("stop"))
                    .append("\" channel=\"").append(escape(p.getString("channel"))).append("\"><title>")
                    .append(escape(p.getString("title"))).append("</title><desc>").append(escape(p.optString("desc")))
                    .append("</desc></programme>\n");
        }
        return xml.append("</tv>\n").toString();
    }

    /** /live/<user>/<pass>/<id>.m3u8: a live playlist of that stream's .ts; /live/<user>/<pass>/<id>.ts: MPEG-TS (TsVideo). */
    private void live(HttpExchange exchange, String[] parts) throws IOException, JSONException {
        String file = parts.length == 3 ? parts[2] : "";
        String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        JSONObject stream = find("streams", "stream_id", id);
        if (parts.length != 3 || account(parts[0], parts[1]) == null) {
            StubServer.send(exchange, 401, "text/plain", "");
        } else if (stream == null) {
            StubServer.send(exchange, 404, "text/plain", "");
        } else if (stream.optBoolean("offline")) {
            // The channel's source is down: the server drops the connection without an answer.
            exchange.close();
        } else if (file.endsWith(".m3u8")) {
            long seq = System.currentTimeMillis() / 6000;
            StubServer.send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n"
                    + "#EXT-X-MEDIA-SEQUENCE:" + seq + "\n#EXTINF:6.0,\n" + id + ".ts?seq=" + seq + "\n");
        } else if (file.endsWith(".ts")) {
            // The programme on air, 30 s a connection (the player joins the next one): a TsVideo of 1280x720 with Portuguese audio.
            tsMovie(exchange, new JSONObject().put("width", 1280).put("height", 720).put("seconds", 30).put("audio", new JSONArray().put("por")));
        } else {
            StubServer.send(exchange, 404, "text/plain", "");
        }
    }

    /** A movie with a picture: TsVideo of the item's width, height, seconds and audio languages. */
    private void tsMovie(HttpExchange exchange, JSONObject movie) throws IOException, JSONException {
        JSONArray audio = movie.optJSONArray("audio");
        String[] languages = new String[audio == null ? 0 : audio.length()];
        for (int i = 0; i < languages.length; i++) languages[i] = audio.getString(i);
        StubServer.send(exchange, 200, "video/mp2t", TsVideo.make(movie.getInt("width"), movie.getInt("height"), movie.getInt("seconds"), languages));
    }

    /** A VOD file: a WAV of the item's duration_secs, 8000 Hz, 8-bit mono, made on the fly; honours "Range: bytes=N-". */
    private void vod(HttpExchange exchange, String[] parts, String list, String idKey) throws IOException, JSONException {
        String file = parts.length == 3 ? parts[2] : "";
        String id = file.contains(".") ? file.substring(0, file.lastIndexOf('.')) : file;
        JSONObject item = null;
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).optString(idKey).equals(id)) item = items.getJSONObject(i);
        }
        if (parts.length != 3 || account(parts[0], parts[1]) == null) {
            StubServer.send(exchange, 401, "text/plain", "");
            return;
        } else if (item == null) {
            StubServer.send(exchange, 404, "text/plain", "");
            return;
        } else if (item.optBoolean("offline")) {
            StubServer.send(exchange, 503, "text/plain", "Service Unavailable");
            return;
        } else if (item.has("width")) {
            tsMovie(exchange, item);
            return;
        }
        // A real Xtream server sends the stored file of the movie or episode, but this stub
        // generates the body itself, whatever container_extension the item names: a 44-byte WAV
        // header followed by 8000 one-byte samples a second. For example, duration_secs 10 gives
        // 80,000 data bytes and a total length of 80,044.
        int rate = 8000;
        long dataSize = (long) rate * item.getInt("duration_secs");
        long total = 44 + dataSize;
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String start = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-'));
            from = start.isEmpty() ? 0 : Math.min(Long.parseLong(start), total);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (total - 1) + "/" + total);
        exchange.sendResponseHeaders(range != null ? 206 : 200, total - from);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataSize)).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataSize);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[8192];
            for (long pos = from; pos < total; ) {
                int n = (int) Math.min(chunk.length, total - pos);
                for (int i = 0; i < n; i++) {
                    long at = pos + i;
                    // A 250 Hz tone at low volume around the 8-bit midpoint 128.
                    chunk[i] = at < 44 ? header.get((int) at) : (byte) (128 + (((at - 44) / 16) % 2 == 0 ? 8 : -8));
                }
                out.write(chunk, 0, n);
                pos += n;
            }
        } catch (IOException closedByPlayer) {
            // The player closes the connection when its buffer is full or it seeks.
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
