/*
 * Stand-in for the school's backend (the cloud, school and WeChat-business servers), which can't be had here.
 * One small HTTP server on 127.0.0.1: routes by path, keeps its data in memory (Store, loaded from seed.json)
 * and each endpoint (the *Api classes) does its real work on that data. Runs in tests or alone: main [port].
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class SchoolServer {
    /** An endpoint: answers a request with an object that is sent as JSON (a String is sent as it is). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final Logger LOG = Logger.getLogger("schoolserver");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Store store;
    /** Exact paths, and prefixes (ending in '/') that take an id after them. */
    private final Map<String, Handler> routes = new TreeMap<>();

    public SchoolServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        CoreApi.register(this);
        NoticeApi.register(this);
        OfficeApi.register(this);
        WorkApi.register(this);
        AttendanceApi.register(this);
        FlipApi.register(this);
        SchoolInfoApi.register(this);
        VisitorApi.register(this);
        HomeworkPayApi.register(this);
        CircleApi.register(this);
    }

    /** Starts a server on the given port (0: any free one). */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(port);
        s.http.start();
        LOG.info("school backend stand-in on " + s.url());
        return s;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint; a path ending in '/' matches that path with an id after it. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The endpoint registered for exactly this path, or null (for an area that shares a path with another). */
    public Handler handler(String path) {
        return routes.get(path);
    }

    private Handler route(String path) {
        Handler h = routes.get(path);
        if (h != null) return h;
        int slash = path.lastIndexOf('/');
        return slash > 0 ? routes.get(path.substring(0, slash + 1)) : null;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            Handler h = route(req.path);
            if (h != null) {
                Object out = h.handle(req);
                String json = out instanceof String ? (String) out : GSON.toJson(out);
                // A reply that is a page (it starts with '<') goes out as HTML, every other one as JSON.
                send(ex, 200, (json.startsWith("<") ? "text/html" : "application/json") + ";charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file = store.file(req.path);
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(req.path);
                send(ex, 200, type == null ? "application/octet-stream" : type, file);
            } else {
                send(ex, 404, "text/plain", ("no such path: " + req.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            LOG.warning("request failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path, its query and form parameters together, its body, and the address it came to. */
    public static class Req {
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        /** "http://host:port" as the client addressed this server, for the addresses handed back. */
        public final String base;
        /** "http://host" without the port, and the port, for records that keep them apart. */
        public final String host;
        public final String port;

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getRawPath();
            method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) hostHeader = "127.0.0.1:" + ex.getLocalAddress().getPort();
            base = "http://" + hostHeader;
            int colon = hostHeader.lastIndexOf(':');
            host = "http://" + (colon > 0 ? hostHeader.substring(0, colon) : hostHeader);
            port = colon > 0 ? hostHeader.substring(colon + 1) : "80";
            parse(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        /** A parameter, or "" when it was not sent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The first of these parameters that was sent non-empty, or "" (for calls whose parameter name varies). */
        public String any(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        public int i(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The id after a prefix route ("/x/y/42" gives "42"). */
        public String pathId() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
