package app.http;

import e5.i_2;

import f5.n_2;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.protocol.a0_2;
import app.protocol.b0_2;
import app.protocol.d0_2;
import app.protocol.g0_2;
import app.protocol.s_2;
import app.protocol.w_2;
import app.protocol.x_2;
import app.protocol.y_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r4.j_2;

public final class HttpUtil {
    public static final w_2 JSON_MEDIA_TYPE;
    public static final w_2 FORM_MEDIA_TYPE;

    /**
     * Shared base client; withTimeout copies its settings and never changes it.
     */
    public static final y_2 CLIENT;

    static {
        Pattern mediaTypePattern = w_2.c;
        JSON_MEDIA_TYPE = s_2.x("application/json; charset=utf-8");
        FORM_MEDIA_TYPE = s_2.x("application/x-www-form-urlencoded");
        x_2 builder = new x_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.a(15L, unit);
        builder.b(60L, unit);
        builder.h = true;
        CLIENT = new y_2(builder);
    }

    /** Builds a copy of the shared client with every setting carried over and the given timeout in milliseconds. */
    public static y_2 withTimeout(long millis) {
        y_2 client = CLIENT;
        x_2 builder = new x_2();
        builder.a_2 = client.e;
        builder.b = client.f;
        ArrayList interceptors = builder.c;
        j_2.y2(client.g, interceptors);
        ArrayList networkInterceptors = builder.d;
        j_2.y2(client.h, networkInterceptors);
        builder.e = client.i;
        builder.f = client.j;
        builder.g = client.k;
        builder.h = client.l;
        builder.i = client.m;
        builder.j = client.n;
        builder.k = client.o;
        builder.l = client.p;
        builder.m = client.q;
        builder.n = client.r;
        builder.o = client.s;
        builder.p = client.t;
        builder.q = client.u;
        builder.r = client.v;
        builder.s = client.w;
        builder.t = client.x;
        builder.u = client.y;
        builder.v = client.z;
        builder.w = client.A;
        builder.x = client.B;
        builder.y = client.C;
        builder.z = client.D;
        builder.A = client.E;
        builder.B = client.F;
        builder.C = client.G;
        // Assigned after builder.w was copied from client.A, so the requested timeout replaces the
        // shared one; e.g. 30000 gives 30 seconds.
        builder.w = o5.b_2.b(millis, TimeUnit.MILLISECONDS);
        return new y_2(builder);
    }

    /**
     * Returns null on 404, on a body that is not a JSON object, and on an object with an "error"
     * key. Other failed statuses are not thrown; their body is parsed like a success.
     */
    public static JSONObject getJsonAuthorized(String url, String token) {
        z4.a.M(url, "url");
        z4.a.M(token, "token");
        a0_2 builder = new a0_2();
        builder.f(url);
        builder.d("Authorization", "Bearer ".concat(token));
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(30000L).a(request).f();
        Throwable failure = null;
        try {
            if (response.h == 404) {
                return null;
            }
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json == null) {
                return null;
            }
            // An "error" key yields null even when the status was successful.
            if (json.has("error")) {
                json = null;
            }
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * The status code is never checked; failure is read only from the body, either no JSON object
     * or an "error" object.
     */
    public static void patchFields(String url, String token, JSONObject fields) throws IOException, JSONException {
        Iterator<String> keys = fields.keys();
        z4.a.L(keys, "keys(...)");
        // One parameter per key of fields, joined by "&"; e.g. keys a and b give
        // "updateMask.fieldPaths=a&updateMask.fieldPaths=b".
        String query = i_2.d2(e5.j_2.b2(keys), "&", FieldPathsEncoder.INSTANCE, 30);
        a0_2 builder = new a0_2();
        builder.f(url + "?" + query);
        builder.d("Authorization", "Bearer ".concat(token));
        w_2 mediaType = JSON_MEDIA_TYPE;
        int bodyConstant = b0_2.e;
        // The fields are sent wrapped under a top-level "fields" key.
        String payload = new JSONObject().put("fields", fields).toString();
        z4.a.L(payload, "toString(...)");
        builder.e("PATCH", s_2.r(payload, mediaType));
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(30000L).a(request).f();
        Throwable failure = null;
        try {
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json == null) {
                throw new IOException("Resposta invalida (HTTP " + response.h + ")");
            }
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                // Falls back to "erro" when the error object has no message.
                throw new IOException(error.optString("message", "erro"));
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * Never throws on status: any unsuccessful response, or a body that is not a JSON object,
     * gives null.
     */
    public static JSONObject fetchJsonIfOk(String url, String token) {
        z4.a.M(url, "url");
        a0_2 builder = new a0_2();
        builder.f(url);
        builder.d("Authorization", "Bearer ".concat(token));
        builder.d("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(15000L).a(request).f();
        Throwable failure = null;
        try {
            if (!response.e()) {
                return null;
            }
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * An unsuccessful status throws HttpStatusException carrying the code. A body that is not a
     * JSON object, empty included, throws JSONException.
     */
    public static JSONObject fetchJson(String url) throws HttpStatusException, JSONException {
        z4.a.M(url, "url");
        a0_2 builder = new a0_2();
        builder.f(url);
        builder.d("User-Agent", "MediaClient/2.0 ( https://mediaclient.example )");
        builder.d("Accept", "application/json");
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(10000L).a(request).f();
        Throwable failure = null;
        try {
            if (!response.e()) {
                throw new HttpStatusException(response.h, "HTTP " + response.h);
            }
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            JSONObject json = new JSONObject(text == null ? "" : text);
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * Same rules as fetchJson, but with a caller-chosen timeout and no Accept header.
     */
    public static JSONObject fetchJsonWithTimeout(String url, long timeoutMs) throws HttpStatusException, JSONException {
        z4.a.M(url, "url");
        a0_2 builder = new a0_2();
        builder.f(url);
        builder.d("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(timeoutMs).a(request).f();
        Throwable failure = null;
        try {
            if (!response.e()) {
                throw new HttpStatusException(response.h, "HTTP " + response.h);
            }
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            JSONObject json = new JSONObject(text == null ? "" : text);
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /** A 404 response is not an error here; its body is parsed like any other. */
    public static Object fetchParsed(long timeoutMs, String url, String userAgent) throws HttpStatusException {
        z4.a.M(url, "url");
        a0_2 builder = new a0_2();
        builder.f(url);
        if (userAgent != null) {
            builder.d("User-Agent", userAgent);
        }
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(timeoutMs).a(request).f();
        Throwable failure = null;
        try {
            // Other unsuccessful statuses still throw. The result may be a JSONObject, a JSONArray
            // or null.
            if (!response.e() && response.h != 404) {
                throw new HttpStatusException(response.h, "HTTP " + response.h);
            }
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            Object parsed = parseJson(text == null ? "" : text);
            return parsed;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * Every failure is a ServerException, and its retryable flag tells callers whether to try
     * again.
     */
    public static Object fetchJsonStrict(String url, long timeoutMs) {
        try {
            z4.a.M(url, "url");
            a0_2 builder = new a0_2();
            builder.f(url);
            builder.d("User-Agent",
                    "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            m.w_2 request = builder.b();
            d0_2 response = withTimeout(timeoutMs).a(request).f();
            Throwable failure = null;
            try {
                g0_2 responseBody = response.k;
                String text = responseBody != null ? responseBody.e() : null;
                if (text == null) {
                    text = "";
                }
                // Host is used only in messages.
                String host = extractHost(url);
                if (!response.e()) {
                    int status = response.h;
                    // 401, 403 and 5xx count as retryable; any other failed status, such as 404,
                    // does not.
                    throw new ServerException(status, "O servidor " + host + " respondeu HTTP " + status, status == 401 || status == 403 || status >= 500);
                }
                // Checked after the status, so a failed status is reported even when the body is
                // also empty.
                if (n_2.r2(text)) {
                    int status = response.h;
                    throw new ServerException(status, "O servidor " + host + " respondeu vazio (HTTP " + status + ")", true);
                }
                Object parsed = parseJson(text);
                if (parsed != null) {
                    return parsed;
                }
                int status = response.h;
                throw new ServerException(status, "O servidor " + host + " respondeu algo que nao e' JSON", true);
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                z4.a.T(response, failure);
            }
        } catch (Throwable undeclared) {
            // Rethrown unchecked because the method declares no exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    public static String extractHost(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? url : host;
        } catch (Exception ignored) {
            return url;
        }
    }

    /**
     * Unlike the other methods, this does no status check and returns the response as is.
     */
    public static d0_2 executeGet(String url, long timeoutMs) {
        z4.a.M(url, "url");
        a0_2 builder = new a0_2();
        builder.f(url);
        builder.d("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        m.w_2 request = builder.b();
        return withTimeout(timeoutMs).a(request).f();
    }

    /**
     * Picks by the first character: "{" gives a JSONObject, "[" gives a JSONArray. Anything else,
     * or a parse failure, gives null, so bad input never throws.
     */
    public static Object parseJson(String body) {
        Object obj;
        String trim = n_2.Q2(body).toString();
        try {
            if (n_2.I2(trim, "{", false)) {
                obj = new JSONObject(trim);
            } else if (n_2.I2(trim, "[", false)) {
                obj = new JSONArray(trim);
            } else {
                obj = null;
            }
            return obj;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Turns URLEncoder's form encoding into percent encoding. E.g. "a b!" first becomes "a+b%21",
     * then "a%20b!".
     */
    public static String encodeUrlComponent(String str) {
        try {
            String encode = URLEncoder.encode(str, "UTF-8");
            z4.a.L(encode, "encode(...)");
            // Replacing "+" is safe because a literal "+" in the input was already encoded as
            // "%2B", so only spaces change.
            return n_2.B2(n_2.B2(n_2.B2(n_2.B2(n_2.B2(n_2.B2(encode, "+", "%20"), "%21", "!"), "%27", "'"), "%28", "("), "%29", ")"), "%7E", "~");
        } catch (Throwable undeclared) {
            // encode(String, String) declares UnsupportedEncodingException; it is rethrown
            // unchecked.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The status is not checked: any JSON object body is returned, even one describing an error.
     * Anything else throws IOException naming the status.
     */
    public static JSONObject postForm(String url, String form) throws IOException {
        z4.a.M(form, "form");
        a0_2 builder = new a0_2();
        builder.f(url);
        int bodyConstant = b0_2.e;
        builder.e("POST", s_2.r(form, FORM_MEDIA_TYPE));
        m.w_2 request = builder.b();
        d0_2 response = withTimeout(30000L).a(request).f();
        Throwable failure = null;
        try {
            g0_2 responseBody = response.k;
            String text = responseBody != null ? responseBody.e() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json != null) {
                return json;
            }
            throw new IOException("Resposta invalida (HTTP " + response.h + ")");
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            z4.a.T(response, failure);
        }
    }

    /**
     * Same rules as postForm. The IOException is thrown unchecked, since the method declares none.
     */
    public static JSONObject postJson(String url, JSONObject body) {
        try {
            z4.a.M(url, "url");
            a0_2 builder = new a0_2();
            builder.f(url);
            w_2 mediaType = JSON_MEDIA_TYPE;
            int bodyConstant = b0_2.e;
            String payload = body.toString();
            z4.a.L(payload, "toString(...)");
            builder.e("POST", s_2.r(payload, mediaType));
            m.w_2 request = builder.b();
            d0_2 response = withTimeout(30000L).a(request).f();
            Throwable failure = null;
            try {
                g0_2 responseBody = response.k;
                String text = responseBody != null ? responseBody.e() : null;
                Object parsed = parseJson(text == null ? "" : text);
                JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
                if (json != null) {
                    return json;
                }
                throw new IOException("Resposta invalida (HTTP " + response.h + ")");
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                z4.a.T(response, failure);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so it throws the original throwable with no ClassCastException. It
        // never returns, which is why callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
