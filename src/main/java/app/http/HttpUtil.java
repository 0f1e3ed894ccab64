/*
 * Static helpers around one shared OkHttp client that send GET, PATCH and POST requests and turn
 * the response text into org.json values. The request helpers get a client with their own call
 * timeout from CLIENT through withTimeout, run the call synchronously, read the body as a string
 * and parse it with parseJson or the JSONObject constructor. They close the response in a finally
 * block via closeFinally, while executeGet instead hands back the open response. They differ
 * mainly in how a failed status or a non-JSON body surfaces: as null, as HttpStatusException or
 * ServerException, or as an IOException with the server's message.
 */
package app.http;



import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class HttpUtil {
    /**
     * Content type for the JSON bodies sent by patchFields and postJson; the charset parameter
     * declares the text as UTF-8.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    /**
     * Content type for postForm, which sends the form text as given, so the caller must pass it
     * already encoded.
     */
    public static final MediaType FORM_MEDIA_TYPE;

    /**
     * Base client for every request. withTimeout derives per-call clients from it, so the connect
     * and read limits, the redirect setting and any host-rewriting interceptor added below reach
     * all of them.
     */
    public static final OkHttpClient CLIENT;

    static {
        JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
        FORM_MEDIA_TYPE = MediaType.get("application/x-www-form-urlencoded");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // The connect and read limits bound single steps, not the whole exchange; the call timeout
        // from withTimeout bounds the exchange.
        builder.connectTimeout(15L, unit);
        builder.readTimeout(60L, unit);
        builder.followRedirects(true);
        // Setting for tries and tests: with the system property ixmerex.hosts (a base URL such as
        // http://127.0.0.1:8090) every request to another host goes to that base instead, with the
        // host it was meant for in the X-Original-Host header.
        String hosts = System.getProperty("ixmerex.hosts");
        if (hosts != null) {
            // HttpUrl.get throws IllegalArgumentException when the property is not a valid http or
            // https URL, which makes class initialization and so every helper fail.
            HttpUrl base = HttpUrl.get(hosts);
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                // Requests whose host already matches the base pass through untouched, with their
                // own scheme and port kept.
                if (url.host().equals(base.host())) return chain.proceed(request);
                // Only scheme, host and port change; the path, query, method and body stay. For
                // example, a request to host H ends up at the base with the same path and query
                // and the header X-Original-Host: H.
                return chain.proceed(request.newBuilder().header("X-Original-Host", url.host())
                        .url(url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build());
            });
        }
        CLIENT = builder.build();
    }

    /** Builds a copy of the shared client with every setting carried over and the given timeout in milliseconds. */
    public static OkHttpClient withTimeout(long millis) {
        // newBuilder shares CLIENT's connection pool and dispatcher, so a client per call is
        // cheap; callTimeout spans the whole call, including redirects and reading the body, on
        // top of the connect and read limits.
        OkHttpClient client = CLIENT;
        // The requested timeout replaces the shared one; e.g. 30000 gives 30 seconds.
        return client.newBuilder().callTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Sends a GET with a bearer token and a 30-second limit, then returns the body as a
     * JSONObject. It returns null for a 404, an empty or non-object body, or an object holding an
     * "error" key. Other statuses are not checked, so a 500 whose body is {"x":1} comes back as a
     * result.
     */
    public static JSONObject getJsonAuthorized(String url, String token) throws IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(token, "token");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Authorization", "Bearer ".concat(token));
        Request request = builder.build();
        Response response = withTimeout(30000L).newCall(request).execute();
        Throwable failure = null;
        try {
            if (response.code() == 404) {
                return null;
            }
            ResponseBody responseBody = response.body();
            // A missing body becomes empty text, which parseJson maps to null.
            String text = responseBody != null ? responseBody.string() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json == null) {
                return null;
            }
            // An error reply counts as no data, so callers get the same null as for a 404.
            if (json.has("error")) {
                json = null;
            }
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            // closeFinally closes the response; when the body threw, any failure while closing is
            // added to that exception as suppressed instead of replacing it.
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Sends fields wrapped as {"fields": ...} in a PATCH with a bearer token and lists every
     * top-level key in the query. It returns normally unless the body is not a JSON object or
     * carries an "error" object.
     */
    public static void patchFields(String url, String token, JSONObject fields) throws IOException, JSONException {
        Iterator<String> keys = fields.keys();
        Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
        // A limit of -1 turns off truncation, so "..." never appears, and the keys come in
        // JSONObject iteration order. Keys name and first age give
        // updateMask.fieldPaths=name&updateMask.fieldPaths=first%20age, and an empty object gives
        // an empty query.
        String query = SequencesKt.joinToString(SequencesKt.asSequence(keys), "&", "", "", -1, "...", FieldPathsEncoder.INSTANCE);
        Request.Builder builder = new Request.Builder();
        // The ? is appended unconditionally, so url must not already carry a query of its own.
        builder.url(url + "?" + query);
        builder.header("Authorization", "Bearer ".concat(token));
        MediaType mediaType = JSON_MEDIA_TYPE;
        String payload = new JSONObject().put("fields", fields).toString();
        Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
        builder.method("PATCH", RequestBody.create(payload, mediaType));
        Request request = builder.build();
        Response response = withTimeout(30000L).newCall(request).execute();
        Throwable failure = null;
        try {
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json == null) {
                // The status only appears in the message. A 2xx with a non-object body still
                // throws, while a non-2xx whose body is an object without "error" passes.
                throw new IOException("Resposta invalida (HTTP " + response.code() + ")");
            }
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                // The server's message, or "erro" when the error object has none, becomes the
                // exception text.
                throw new IOException(error.optString("message", "erro"));
            }
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Sends a GET with a bearer token, a browser User-Agent and a 15-second limit. Any non-2xx
     * status, or a body that is not a JSON object (arrays included), gives null instead of an
     * exception, while network failures still throw IOException.
     */
    public static JSONObject fetchJsonIfOk(String url, String token) throws IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("Authorization", "Bearer ".concat(token));
        builder.header("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        Request request = builder.build();
        Response response = withTimeout(15000L).newCall(request).execute();
        Throwable failure = null;
        try {
            if (!response.isSuccessful()) {
                return null;
            }
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Sends a GET with a 10-second limit and Accept: application/json, and a non-2xx status throws
     * HttpStatusException carrying the code. The body goes straight to the JSONObject constructor,
     * so an array, empty or malformed body throws JSONException instead of returning null.
     */
    public static JSONObject fetchJson(String url) throws HttpStatusException, JSONException, IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", "MediaClient/2.0 ( https://mediaclient.example )");
        builder.header("Accept", "application/json");
        Request request = builder.build();
        Response response = withTimeout(10000L).newCall(request).execute();
        Throwable failure = null;
        try {
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), "HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            JSONObject json = new JSONObject(text == null ? "" : text);
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Behaves like fetchJson but takes the caller's timeout in milliseconds, sends a browser
     * User-Agent and sets no Accept header.
     */
    public static JSONObject fetchJsonWithTimeout(String url, long timeoutMs) throws HttpStatusException, JSONException, IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        Request request = builder.build();
        Response response = withTimeout(timeoutMs).newCall(request).execute();
        Throwable failure = null;
        try {
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code(), "HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            JSONObject json = new JSONObject(text == null ? "" : text);
            return json;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /** A 404 response is not an error here; its body is parsed like any other. */
    public static Object fetchParsed(long timeoutMs, String url, String userAgent) throws HttpStatusException, IOException {
        // Returns a JSONObject, a JSONArray, or null when the body is empty or not JSON, and every
        // non-2xx status other than 404 throws HttpStatusException. With a null userAgent this
        // method sets no User-Agent header.
        Intrinsics.checkNotNullParameter(url, "url");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        Request request = builder.build();
        Response response = withTimeout(timeoutMs).newCall(request).execute();
        Throwable failure = null;
        try {
            if (!response.isSuccessful() && response.code() != 404) {
                throw new HttpStatusException(response.code(), "HTTP " + response.code());
            }
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            Object parsed = parseJson(text == null ? "" : text);
            return parsed;
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Turns every failure into a ServerException whose message names the host and whose flag says
     * whether another try may help. It returns a JSONObject or JSONArray and never null, and the
     * outer catch passes IOExceptions on unchanged through sneakyThrow, since no checked exception
     * is declared.
     */
    public static Object fetchJsonStrict(String url, long timeoutMs) {
        try {
            Intrinsics.checkNotNullParameter(url, "url");
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("User-Agent",
                    "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            Request request = builder.build();
            Response response = withTimeout(timeoutMs).newCall(request).execute();
            Throwable failure = null;
            try {
                ResponseBody responseBody = response.body();
                String text = responseBody != null ? responseBody.string() : null;
                if (text == null) {
                    text = "";
                }
                String host = extractHost(url);
                if (!response.isSuccessful()) {
                    int status = response.code();
                    // The retryable flag is set for 401, 403 and any status of 500 or above, so
                    // 503 gives true while 404 or 429 give false.
                    throw new ServerException(status, "O servidor " + host + " respondeu HTTP " + status, status == 401 || status == 403 || status >= 500);
                }
                // A 2xx body that is empty or only whitespace is treated as a passing fault and
                // marked retryable.
                if (StringsKt.isBlank(text)) {
                    int status = response.code();
                    throw new ServerException(status, "O servidor " + host + " respondeu vazio (HTTP " + status + ")", true);
                }
                Object parsed = parseJson(text);
                if (parsed != null) {
                    return parsed;
                }
                int status = response.code();
                // Reached when the text starts with neither { nor [, or starts right but fails to
                // parse; this case is also retryable.
                throw new ServerException(status, "O servidor " + host + " respondeu algo que nao e' JSON", true);
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(response, failure);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns the host part for use in messages, or the whole input when URI cannot parse it or
     * finds no host. For example, a/b has no scheme, so it comes back unchanged.
     */
    public static String extractHost(String url) {
        try {
            String host = new URI(url).getHost();
            return host == null ? url : host;
        } catch (Exception ignored) {
            return url;
        }
    }

    /**
     * Returns the response still open and with its status unchecked. The caller owns it and must
     * close it, or its connection and body stay held.
     */
    public static Response executeGet(String url, long timeoutMs) throws IOException {
        Intrinsics.checkNotNullParameter(url, "url");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent",
                "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        Request request = builder.build();
        return withTimeout(timeoutMs).newCall(request).execute();
    }

    /**
     * Picks the parser from the first non-blank character: { gives a JSONObject and [ gives a
     * JSONArray. Anything else, empty text or a bare 42 included, gives null, and so does
     * malformed JSON, so callers cannot tell bad JSON from no JSON.
     */
    public static Object parseJson(String body) {
        Object obj;
        String trim = StringsKt.trim(body).toString();
        try {
            if (StringsKt.startsWith(trim, "{", false)) {
                obj = new JSONObject(trim);
            } else if (StringsKt.startsWith(trim, "[", false)) {
                obj = new JSONArray(trim);
            } else {
                obj = null;
            }
            return obj;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String encodeUrlComponent(String str) {
        try {
            // URLEncoder does form encoding, writing spaces as + and escaping ! ' ( ) ~. The
            // replacements turn + into %20 and restore those five characters, so a b(c)~ becomes
            // a+b%28c%29%7E and ends as a%20b(c)~. A literal + in the input is already %2B, so
            // only spaces are affected.
            String encode = URLEncoder.encode(str, "UTF-8");
            Intrinsics.checkNotNullExpressionValue(encode, "encode(...)");
            return StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(encode, "+", "%20", false), "%21", "!", false), "%27", "'", false), "%28", "(", false), "%29", ")", false), "%7E", "~", false);
        } catch (Throwable undeclared) {
            // Every JVM must support UTF-8, so the checked UnsupportedEncodingException does not
            // arise there. The catch only lets the method compile without declaring it.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sends a POST with the form text as body, a 30-second limit and no Authorization header. It
     * returns the body whenever it is a JSON object, whatever the status, so a JSON error reply
     * reaches the caller as a normal result; otherwise it throws IOException naming the status.
     */
    public static JSONObject postForm(String url, String form) throws IOException {
        Intrinsics.checkNotNullParameter(form, "form");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", RequestBody.create(form, FORM_MEDIA_TYPE));
        Request request = builder.build();
        Response response = withTimeout(30000L).newCall(request).execute();
        Throwable failure = null;
        try {
            ResponseBody responseBody = response.body();
            String text = responseBody != null ? responseBody.string() : null;
            Object parsed = parseJson(text == null ? "" : text);
            JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            if (json != null) {
                return json;
            }
            throw new IOException("Resposta invalida (HTTP " + response.code() + ")");
        } catch (Throwable e) {
            failure = e;
            throw e;
        } finally {
            CloseableKt.closeFinally(response, failure);
        }
    }

    /**
     * Works like postForm but serializes the body from a JSONObject. Failures, checked ones
     * included, leave through sneakyThrow although none are declared.
     */
    public static JSONObject postJson(String url, JSONObject body) {
        try {
            Intrinsics.checkNotNullParameter(url, "url");
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            MediaType mediaType = JSON_MEDIA_TYPE;
            String payload = body.toString();
            Intrinsics.checkNotNullExpressionValue(payload, "toString(...)");
            builder.method("POST", RequestBody.create(payload, mediaType));
            Request request = builder.build();
            Response response = withTimeout(30000L).newCall(request).execute();
            Throwable failure = null;
            try {
                ResponseBody responseBody = response.body();
                String text = responseBody != null ? responseBody.string() : null;
                Object parsed = parseJson(text == null ? "" : text);
                JSONObject json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
                if (json != null) {
                    return json;
                }
                throw new IOException("Resposta invalida (HTTP " + response.code() + ")");
            } catch (Throwable e) {
                failure = e;
                throw e;
            } finally {
                CloseableKt.closeFinally(response, failure);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing checks it. The RuntimeException return
        // type lets callers write throw sneakyThrow(e) and satisfies the compiler's flow analysis,
        // though the method never returns.
        throw (T) thrown;
    }

    /** The name the subtitle and search callers use for encodeUrlComponent. */
    public static String encode(String str) {
        return encodeUrlComponent(str);
    }

    /** The name the subtitle and fight schedule callers use for fetchParsed. */
    public static Object getJson(long timeoutMs, String url, String userAgent) throws HttpStatusException, IOException {
        return fetchParsed(timeoutMs, url, userAgent);
    }
}
