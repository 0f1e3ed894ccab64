package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service (host auth.ixmerex.example; app.login.callNative): not a rebuild of Google
 * or Firebase sign-in. POST /device/code starts a device code, which is approved when its verification address
 * is visited with the user code (GET /device?user_code=..., as the phone would); POST /device/token polls it.
 * POST /accounts/signUp and /accounts/signIn keep email accounts in memory (account() adds those of a data file).
 * A sign-in issues uid, idToken and refreshToken; tokenOwner() tells the Firestore stand-in whose token it is.
 */
public final class SignInStub {
    public static final String HOST = "auth.ixmerex.example";

    /** Seconds between polls that the device code asks for, and its lifetime. */
    public int interval = 1;
    public int expiresIn = 600;

    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // email -> {password, uid}
    private final Map<String, Device> devices = new ConcurrentHashMap<>(); // deviceCode -> device
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // idToken -> uid

    private static final class Device {
        final String userCode;
        final long expiresAt;
        boolean approved;

        Device(String userCode, long expiresAt) {
            this.userCode = userCode;
            this.expiresAt = expiresAt;
        }
    }

    public void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        JSONObject in = "POST".equals(exchange.getRequestMethod()) ? Stubs.jsonBody(exchange) : new JSONObject();
        JSONObject out;
        if (path.equals("/device")) {
            String code = Stubs.query(exchange).getOrDefault("user_code", "");
            Device device = devices.values().stream().filter(d -> d.userCode.equalsIgnoreCase(code)).findFirst().orElse(null);
            if (device != null) device.approved = true;
            StubServer.send(exchange, device == null ? 404 : 200, "text/html; charset=utf-8",
                    device == null ? "<p>C\u00f3digo inv\u00e1lido</p>" : "<p>Aparelho autorizado</p>");
            return;
        } else if (path.equals("/device/code")) {
            String deviceCode = UUID.randomUUID().toString();
            String userCode = String.format("%04X-%04X", (int) (Math.random() * 0x10000), (int) (Math.random() * 0x10000));
            devices.put(deviceCode, new Device(userCode, System.currentTimeMillis() + expiresIn * 1000L));
            String address = "https://" + HOST + "/device";
            out = ok().put("deviceCode", deviceCode).put("userCode", userCode).put("verificationUrl", address)
                    .put("verificationUrlComplete", address + "?user_code=" + userCode)
                    .put("expiresIn", expiresIn).put("interval", interval)
                    .put("clientId", "ixmerex-tv").put("clientSecret", "");
        } else if (path.equals("/device/token")) {
            Device device = devices.get(in.optString("deviceCode"));
            if (device == null || System.currentTimeMillis() > device.expiresAt) {
                out = error("C\u00f3digo expirado. Tente de novo.");
            } else if (!device.approved) {
                out = new JSONObject().put("pending", true);
            } else {
                devices.remove(in.optString("deviceCode"));
                out = issue("google-" + device.userCode.toLowerCase() + "@mail.example", "Usu\u00e1rio Google");
            }
        } else if (path.equals("/accounts/signUp")) {
            String email = in.optString("email").toLowerCase();
            if (accounts.containsKey(email)) {
                out = error("Este email j\u00e1 tem conta");
            } else if (in.optString("password").length() < 6) {
                out = error("Senha fraca");
            } else {
                accounts.put(email, new String[] {in.optString("password"), UUID.randomUUID().toString()});
                out = issue(email, "");
            }
        } else if (path.equals("/accounts/signIn")) {
            String[] account = accounts.get(in.optString("email").toLowerCase());
            out = account == null || !in.optString("password").equals(account[0])
                    ? error("Email ou senha incorretos") : issue(in.optString("email").toLowerCase(), "");
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        StubServer.send(exchange, 200, "application/json", out.toString());
    }

    /** Adds an email account (with a null password, one that the device flow made) and returns its uid. */
    public String account(String email, String password) {
        String uid = UUID.randomUUID().toString();
        accounts.put(email.toLowerCase(), new String[] {password, uid});
        return uid;
    }

    /** The uid whose idToken this is, or null. */
    public String tokenOwner(String idToken) {
        return idToken == null ? null : tokens.get(idToken);
    }

    private JSONObject issue(String email, String displayName) throws JSONException {
        String[] account = accounts.computeIfAbsent(email, e -> new String[] {null, UUID.randomUUID().toString()});
        String idToken = "id-" + UUID.randomUUID();
        tokens.put(idToken, account[1]);
        return ok().put("uid", account[1]).put("idToken", idToken).put("refreshToken", "rt-" + UUID.randomUUID())
                .put("email", email).put("displayName", displayName);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ok", true);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("ok", false).put("error", message);
    }
}
