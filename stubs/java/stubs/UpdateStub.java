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

/**
 * Stand-in for the app's update server (host updates.example), a small working replacement reading its releases
 * from stubs/data/update.json. GET /apk/version answers {"version", "changelog"} of the newest release (highest
 * version), the changelog being its changes, one "• " line each; GET /apk/ixmerex.apk sends the APK file that the
 * data file names (by default the build's own resources APK, a package of this app), with its length.
 */
public final class UpdateStub {
    public static final String HOST = "updates.example";

    private final Path dataFile;
    /** When set, every request answers 503 (the update server is down). */
    public volatile boolean down;

    public UpdateStub(Path dataFile) {
        this.dataFile = dataFile;
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        if (down) {
            StubServer.send(exchange, 503, "text/plain", "down");
        } else if (path.equals("/apk/version")) {
            JSONObject newest = newest(data.getJSONArray("releases"));
            if (newest == null) {
                StubServer.send(exchange, 404, "text/plain", "no release");
                return;
            }
            StringBuilder changelog = new StringBuilder();
            JSONArray changes = newest.optJSONArray("changes");
            for (int i = 0; changes != null && i < changes.length(); i++) {
                if (changelog.length() > 0) changelog.append('\n');
                changelog.append("• ").append(changes.getString(i));
            }
            JSONObject reply = new JSONObject().put("version", newest.getString("version")).put("changelog", changelog.toString());
            StubServer.send(exchange, 200, "application/json", reply.toString());
        } else if (path.equals("/apk/ixmerex.apk")) {
            Path apk = Path.of(data.getString("apk"));
            if (!Files.isRegularFile(apk)) {
                StubServer.send(exchange, 404, "text/plain", "no apk at " + apk);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, Files.size(apk));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(apk, out);
            }
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /** The release with the highest dotted version. */
    private static JSONObject newest(JSONArray releases) throws JSONException {
        JSONObject best = null;
        for (int i = 0; i < releases.length(); i++) {
            JSONObject r = releases.getJSONObject(i);
            if (best == null || compare(r.getString("version"), best.getString("version")) > 0) best = r;
        }
        return best;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
