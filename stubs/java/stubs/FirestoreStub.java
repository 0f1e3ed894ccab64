package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firestore (host firestore.googleapis.com): a small working replacement of its REST API for
 * documents/users/<uid>. GET returns the stored document ({name, fields, updateTime}) or 404; PATCH merges the
 * body's "fields" into it, only the paths named by updateMask.fieldPaths when there are any (else it replaces
 * them all). Both need "Authorization: Bearer <idToken>" with a token that the sign-in stand-in issued to that uid.
 */
public final class FirestoreStub {
    public static final String HOST = "firestore.googleapis.com";

    private final SignInStub signIn;
    private final Map<String, JSONObject> documents = new ConcurrentHashMap<>(); // path -> fields

    public FirestoreStub(SignInStub signIn) {
        this.signIn = signIn;
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        int at = path.indexOf("/documents/users/");
        if (!path.startsWith("/v1/projects/") || at < 0) {
            send(exchange, 404, "NOT_FOUND", "No such collection: " + path);
            return;
        }
        String uid = path.substring(at + "/documents/users/".length());
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String owner = signIn.tokenOwner(auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null);
        if (owner == null) {
            send(exchange, 401, "UNAUTHENTICATED", "Request had invalid authentication credentials.");
            return;
        }
        if (!owner.equals(uid)) {
            send(exchange, 403, "PERMISSION_DENIED", "Missing or insufficient permissions.");
            return;
        }
        JSONObject stored = documents.get(path);
        if ("PATCH".equals(exchange.getRequestMethod())) {
            JSONObject incoming = Stubs.jsonBody(exchange).optJSONObject("fields");
            if (incoming == null) incoming = new JSONObject();
            List<String> mask = Stubs.queryAll(exchange, "updateMask.fieldPaths");
            JSONObject fields = stored == null || mask.isEmpty() ? new JSONObject() : new JSONObject(stored.toString());
            if (mask.isEmpty()) {
                fields = incoming;
            } else {
                for (String key : mask) {
                    if (incoming.has(key)) fields.put(key, incoming.get(key));
                    else fields.remove(key);
                }
            }
            documents.put(path, fields);
            stored = fields;
        } else if (stored == null) {
            send(exchange, 404, "NOT_FOUND", "No document to update: " + path);
            return;
        }
        JSONObject doc = new JSONObject().put("name", path.substring(path.indexOf("projects/")))
                .put("fields", stored).put("updateTime", Instant.now().toString());
        StubServer.send(exchange, 200, "application/json", doc.toString());
    }

    /**
     * The accounts of a data file (stubs/data/contas.json: [{email, password, xstreamServer, xstreamUsername,
     * xstreamPassword}]): the sign-in stand-in knows each, and its users/<uid> document holds the IPTV settings given.
     */
    public void accounts(Path file) throws IOException, JSONException {
        JSONArray list = new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (int i = 0; i < list.length(); i++) {
            JSONObject account = list.getJSONObject(i);
            JSONObject fields = new JSONObject();
            for (String key : new String[] {"xstreamServer", "xstreamUsername", "xstreamPassword"}) {
                if (account.has(key)) fields.put(key, new JSONObject().put("stringValue", account.getString(key)));
            }
            String uid = signIn.account(account.getString("email"), account.optString("password", null));
            documents.put(URI.create(app.media.FirestoreUtil.USERS_URL + uid).getPath(), fields);
        }
    }

    /** The stored fields of users/<uid>, or null (for the catch-up stand-in, which records what the account asks for). */
    public JSONObject fields(String uid) {
        for (Map.Entry<String, JSONObject> e : documents.entrySet()) if (e.getKey().endsWith("/documents/users/" + uid)) return e.getValue();
        return null;
    }

    private static void send(HttpExchange exchange, int code, String status, String message) throws IOException, JSONException {
        JSONObject error = new JSONObject().put("code", code).put("message", message).put("status", status);
        StubServer.send(exchange, code, "application/json", new JSONObject().put("error", error).toString());
    }
}
