package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in: the one local HTTP server on 127.0.0.1 that hosts the replacements of the outside services for the
 * start command and the tests. The app's HTTP client sends requests for fixed hosts here when the system property
 * ixmerex.hosts names this server (see app.http.HttpUtil); each such request carries the host that it was meant
 * for in X-Original-Host, and goes to the handler registered for that host. A request without it, or for a host
 * that has no stand-in, goes to the handler registered for "" (the IPTV server, whose address the user types).
 */
public final class StubServer {
    private static StubServer running;

    private final HttpServer server;
    private final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
            HttpHandler handler = hosts.getOrDefault(host == null ? "" : host, hosts.get(""));
            try {
                if (handler == null) send(exchange, 404, "text/plain", "no stand-in for " + host);
                else handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server once per JVM and points the app's fixed hosts at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
            System.setProperty("ixmerex.hosts", running.baseUrl());
        }
        return running;
    }

    /** Serves requests meant for host ("" for those that name this server itself). */
    public StubServer host(String host, HttpHandler handler) {
        hosts.put(host, handler);
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
