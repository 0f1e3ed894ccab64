package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the LAN shows server that app.media.ShowLoader reads, a small working replacement reading its
 * shows from stubs/data/shows.json. The app probes port 8765 of the active account's host (HostProbe) and reads
 * http://host:8765/ixmerex-shows.json, so this listens on 127.0.0.1:8765 (the Xtream stand-in's host).
 * GET /ixmerex-shows.json answers {"servidor":"ixmerex-shows","shows":[{titulo, url, capa, ano, ext, adicionado}]},
 * one show per entry of the data, url "/v/<n>.<ext>" and capa "/c/<n>.png" (n from 1, none for "capa": false);
 * /c/<n>.png is a plain poster and /v/<n>.ts a TsVideo of 1280x720 lasting the show's "seconds" (4 by default).
 */
public final class ShowsStub {
    public static final int PORT = 8765;

    private final Path dataFile;

    public ShowsStub(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (java.net.BindException e) {
            return; // Another class loader of this JVM serves it already.
        }
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (JSONException e) {
                StubServer.send(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/c/")) {
            TmdbStub.image(exchange);
            return;
        }
        JSONArray data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getJSONArray("shows");
        java.util.regex.Matcher video = java.util.regex.Pattern.compile("/v/(\\d+)\\.ts").matcher(path);
        if (video.matches() && Integer.parseInt(video.group(1)) <= data.length()) {
            StubServer.send(exchange, 200, "video/mp2t",
                    TsVideo.make(1280, 720, data.getJSONObject(Integer.parseInt(video.group(1)) - 1).optInt("seconds", 4), "por"));
            return;
        }
        if (!path.equals("/ixmerex-shows.json")) {
            StubServer.send(exchange, 404, "text/plain", "");
            return;
        }
        JSONArray shows = new JSONArray();
        for (int i = 0; i < data.length(); i++) {
            JSONObject show = data.getJSONObject(i);
            String ext = show.optString("ext", "mp4");
            shows.put(new JSONObject().put("titulo", show.getString("titulo")).put("url", "/v/" + (i + 1) + "." + ext)
                    .put("capa", show.optBoolean("capa", true) ? "/c/" + (i + 1) + ".png" : "").put("ano", show.optInt("ano")).put("ext", ext)
                    .put("adicionado", show.optLong("adicionado")));
        }
        StubServer.send(exchange, 200, "application/json", new JSONObject().put("servidor", "ixmerex-shows").put("shows", shows).toString());
    }
}
