// Helper for the local stand-in servers in this folder (not a stand-in itself): starts a JDK HttpServer on
// 127.0.0.1 with an ephemeral port and daemon threads, and reads and writes requests and responses.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class StandInHttp {
    /** Largest request body read; larger bodies are answered 413 by the callers. */
    static final int MAX_BODY = 1 << 20;

    private final HttpServer server;
    private final ExecutorService pool;
    final String baseUrl;

    private StandInHttp(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Binds 127.0.0.1:0 and serves every path through [handler]; a handler failure is answered 500. */
    static StandInHttp start(String name, HttpHandler handler) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 64);
            AtomicInteger n = new AtomicInteger();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, name + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.createContext("/", ex -> {
                try {
                    handler.handle(ex);
                } catch (Throwable t) {
                    try {
                        send(ex, 500, Json.obj("message", "stand-in failure: " + t));
                    } catch (Throwable ignored) {
                        // the exchange may already be answered
                    }
                } finally {
                    ex.close();
                }
            });
            // The dispatcher thread takes its daemon flag from the thread that starts the server.
            Thread starter = new Thread(server::start, name + "-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return new StandInHttp(server, pool);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start " + name, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting " + name, e);
        }
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The request path with repeated slashes collapsed ("//v1/forecast" gives "/v1/forecast"). */
    static String path(HttpExchange ex) {
        java.net.URI u = ex.getRequestURI();
        String p = u.getRawPath();
        // A request line "//v1/x" parses as authority "v1" and path "/x"; put the lost segment back.
        if (u.getScheme() == null && u.getRawAuthority() != null) p = "/" + u.getRawAuthority() + (p == null ? "" : p);
        if (p == null || p.isEmpty()) return "/";
        return p.replaceAll("/{2,}", "/");
    }

    /** Decodes one raw path segment; a literal '+' stays a '+'. */
    static String decodeSegment(String raw) {
        return URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Reads the body as UTF-8, or returns null when it exceeds MAX_BODY. */
    static String body(HttpExchange ex) throws IOException {
        byte[] b = bodyBytes(ex);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    static byte[] bodyBytes(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BODY) return null;
            }
        }
        return out.toByteArray();
    }

    /** The bearer token of the request, or null. */
    static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = h.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    /** Sends [json] (any value Json.write accepts) as application/json. */
    static void send(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
