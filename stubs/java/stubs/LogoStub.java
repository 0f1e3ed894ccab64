package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the channel-logo sources, a small working replacement reading stubs/data/logos.json.
 * community.example: GET /logos/banco answers {"v": {key: url}}, the data's "banco" with the contributions
 * received; POST /logos/contribuir {"itens":[{"k","n","u"}]} adds each k -> u to the bank.
 * iptv-org.github.io: GET /api/logos.json and /api/channels.json answer the data's iptv_org "logos" and "channels".
 * logo-proxy.example: GET /icon?u=URL fetches URL through this server and hands its answer on; logos.example draws
 * each logo as one solid square (TmdbStub.image).
 */
public final class LogoStub {
    public static final String BANK_HOST = "community.example";
    public static final String IPTV_ORG_HOST = "iptv-org.github.io";
    public static final String PROXY_HOST = "logo-proxy.example";
    public static final String IMAGE_HOST = "logos.example";

    private final JSONObject data;
    /** The logos contributed so far (k -> u). */
    public final JSONObject contributed = new JSONObject();

    public LogoStub(Path file) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    public synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/logos/banco")) {
            JSONObject bank = new JSONObject(data.getJSONObject("banco").toString());
            for (java.util.Iterator<String> it = contributed.keys(); it.hasNext(); ) {
                String k = it.next();
                bank.put(k, contributed.getString(k));
            }
            StubServer.send(exchange, 200, "application/json", new JSONObject().put("v", bank).toString());
        } else if (path.equals("/logos/contribuir") && exchange.getRequestMethod().equals("POST")) {
            JSONArray items = Stubs.jsonBody(exchange).getJSONArray("itens");
            for (int i = 0; i < items.length(); i++) contributed.put(items.getJSONObject(i).getString("k"), items.getJSONObject(i).getString("u"));
            StubServer.send(exchange, 200, "application/json", new JSONObject().put("recebidos", items.length()).toString());
        } else if (path.equals("/api/logos.json") || path.equals("/api/channels.json")) {
            String part = path.equals("/api/logos.json") ? "logos" : "channels";
            StubServer.send(exchange, 200, "application/json", data.getJSONObject("iptv_org").getJSONArray(part).toString());
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /** The logo proxy: asks the host of the u parameter (a stand-in of this server) for it and answers with its status and body. */
    public static void proxy(HttpExchange exchange) throws java.io.IOException {
        java.net.URI target = java.net.URI.create(Stubs.query(exchange).get("u"));
        String path = target.getRawPath() + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(StubServer.start().baseUrl() + path).openConnection();
        conn.setRequestProperty("X-Original-Host", target.getHost());
        int status = conn.getResponseCode();
        java.io.InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        byte[] body = in == null ? new byte[0] : in.readAllBytes();
        StubServer.send(exchange, status, String.valueOf(conn.getContentType()), body);
    }
}
