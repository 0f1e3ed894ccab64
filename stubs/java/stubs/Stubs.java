package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-ins: starts StubServer with the sign-in, Firestore, Xtream, update, catch-up, subtitle, sports, fight agenda (TheSportsDB), TMDB and artist (MusicBrainz, Deezer) stand-ins (and the shows server, ShowsStub, on 127.0.0.1:8765), for the start command and the
 * tests. Call startAll() before the app's HttpUtil class loads (it reads the ixmerex.hosts setting once).
 */
public final class Stubs {
    public static SignInStub signIn;
    public static FirestoreStub firestore;
    public static XtreamStub xtream;
    public static MatchesStub matches;
    public static EspnStub espn;
    public static UpdateStub update;
    public static CatchupStub catchup;
    public static LogoStub logos;
    public static SubtitleStub subtitles;
    public static TmdbStub tmdb;
    public static SportsDbStub sportsDb;
    public static ShowsStub shows;
    public static MusicStub music;

    private Stubs() {
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    /** Starts the server and registers the stand-ins once per JVM class loader; returns the server. */
    public static synchronized StubServer startAll() throws Exception {
        StubServer server = StubServer.start();
        if (signIn == null) {
            signIn = new SignInStub();
            firestore = new FirestoreStub(signIn);
            xtream = new XtreamStub(Paths.get("stubs/data/xtream.json"));
            subtitles = new SubtitleStub(Paths.get("stubs/data/legendas.json"));
            server.host(SignInStub.HOST, wrap(signIn::handle)).host(FirestoreStub.HOST, wrap(firestore::handle))
                    .host("", wrap(xtream::handle)).host("localhost", wrap(xtream::handle)); // localhost: the profiles' second address
            matches = new MatchesStub(Paths.get("stubs/data/jogos.json"));
            espn = new EspnStub(Paths.get("stubs/data/jogos.json"));
            server.host(MatchesStub.HOST, wrap(matches::handle)).host(EspnStub.HOST, wrap(espn::handle));
            update = new UpdateStub(Paths.get("stubs/data/update.json"));
            server.host(UpdateStub.HOST, wrap(update::handle));
            catchup = new CatchupStub(signIn, firestore);
            server.host(CatchupStub.LATEST_HOST, wrap(catchup::handle)).host(CatchupStub.STREAM_HOST, wrap(catchup::handle));
            server.host(SubtitleStub.HOST, wrap(subtitles::handle));
            logos = new LogoStub(Paths.get("stubs/data/logos.json"));
            server.host(LogoStub.BANK_HOST, wrap(logos::handle)).host(LogoStub.IPTV_ORG_HOST, wrap(logos::handle))
                    .host(LogoStub.PROXY_HOST, LogoStub::proxy).host(LogoStub.IMAGE_HOST, TmdbStub::image);
            // Coil's own HTTP client doesn't read ixmerex.hosts: its pictures are fetched through the app's client.
            coil.Coil.setImageLoader(() -> new coil.ImageLoader.Builder(org.robolectric.RuntimeEnvironment.getApplication())
                    .okHttpClient(app.http.HttpUtil.CLIENT).build());
            tmdb = new TmdbStub(Paths.get("stubs/data/tmdb.json"));
            server.host(TmdbStub.HOST, TmdbStub.delayed(wrap(tmdb::handle))).host(TmdbStub.IMAGE_HOST, exchange -> TmdbStub.image(exchange));
            sportsDb = new SportsDbStub(Paths.get("stubs/data/lutas.json"));
            server.host(SportsDbStub.HOST, wrap(sportsDb::handle));
            shows = new ShowsStub(Paths.get("stubs/data/shows.json"));
            music = new MusicStub(Paths.get("stubs/data/artistas.json"));
            server.host(MusicStub.MUSICBRAINZ_HOST, wrap(music::handle)).host(MusicStub.DEEZER_HOST, wrap(music::handle))
                    .host(MusicStub.DEEZER_IMAGE_HOST, TmdbStub::image);
        }
        return server;
    }

    /**
     * The stand-ins answer one request at a time (the logo proxy, left out, asks them while it answers). The answer's
     * body reaches the client after that, so that a player that stops reading (paused, or left open) holds up no other.
     */
    private static HttpHandler wrap(Handler handler) {
        return exchange -> {
            java.io.OutputStream client = exchange.getResponseBody();
            java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
            exchange.setStreams(null, body);
            try {
                synchronized (Stubs.class) {
                    handler.handle(exchange);
                }
            } catch (IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                exchange.setStreams(null, client);
            }
            try (java.io.OutputStream out = client) {
                body.writeTo(out);
            } catch (IOException closedByClient) {
                // The player closes the connection when its buffer is full or it seeks.
            }
        };
    }

    static JSONObject jsonBody(HttpExchange exchange) throws IOException, org.json.JSONException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        }
    }

    /** The query parameters (the last value of each name). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> out = new HashMap<>();
        for (String[] pair : pairs(exchange)) out.put(pair[0], pair[1]);
        return out;
    }

    /** Every value of the query parameter name, in order. */
    static List<String> queryAll(HttpExchange exchange, String name) {
        List<String> out = new ArrayList<>();
        for (String[] pair : pairs(exchange)) if (pair[0].equals(name)) out.add(pair[1]);
        return out;
    }

    private static List<String[]> pairs(HttpExchange exchange) {
        List<String[]> out = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) return out;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            out.add(new String[] {URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
        return out;
    }
}
