// ApiServer: a stand-in for the app's HTTP API server, for local runs and tests.
// It was written from the app's own callers (the route classes under src/main/java) and keeps all
// of its data in memory, loaded at start from stubs/server/seed.json.
//
// Start it from the repository root with:
//   javac -d /tmp/apistub stubs/server/apistub/*.java && java -cp /tmp/apistub apistub.ApiServer 8089
//
// The port comes from the first argument, else the system property api.port, else 8089. It binds
// 127.0.0.1 only. Every path is served on that one port, with or without the "/api" prefix: the
// JSON API, the OAuth sign-in page and token endpoint, and the generated images. The seed file
// is read from the system property api.seed, else stubs/server/seed.json, else the class path.
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    final Db db;

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = new Db(loadSeed(), "http://127.0.0.1:" + http.getAddress().getPort());
        new Catalog(this, db);
        new Social(this, db);
        new Account(this, db);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh data from the seed; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** True while a request is being answered. */
    public boolean busy() { return ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount() > 0; }

    private volatile java.util.concurrent.CountDownLatch pages = new java.util.concurrent.CountDownLatch(0);

    /** Holds the page images back until called with false: how a test catches a download in flight. */
    public void holdPages(boolean hold) {
        if (hold) pages = new java.util.concurrent.CountDownLatch(1); else pages.countDown();
    }

    /** The address the app should be pointed at, e.g. http://127.0.0.1:8089 */
    public String baseUrl() { return db.base; }

    /** The page images each image server (the /constants imageServers) has served: server id to count. */
    public java.util.Map<String, Integer> serverHits() { return db.serverHits; }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getProperty("api.port", "8089");
        ApiServer s = start(Integer.parseInt(p.trim()));
        System.out.println("API stand-in listening on " + s.baseUrl());
    }

    private static Row loadSeed() throws IOException {
        String prop = System.getProperty("api.seed");
        Path file = Path.of(prop != null ? prop : "stubs/server/seed.json");
        String text;
        if (Files.isRegularFile(file)) {
            text = Files.readString(file, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
                if (in == null) throw new IOException("seed file not found: " + file.toAbsolutePath());
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return Json.map(Json.parse(text));
    }

    // ---------------------------------------------------------------- routing

    interface Handler { Object handle(Req r) throws Exception; }

    private static final class Route {
        final String method;
        final String[] parts;
        final int literals;
        final Handler h;

        Route(String method, String pattern, Handler h) {
            this.method = method;
            this.parts = pattern.equals("/") ? new String[0] : pattern.substring(1).split("/");
            this.literals = (int) Arrays.stream(parts).filter(x -> !x.startsWith("{")).count();
            this.h = h;
        }
    }

    /** Registers a handler; "*" matches any method, "{name}" matches one path segment. */
    void on(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, h)); }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            Route best = null;
            boolean pathKnown = false;
            for (Route rt : routes) {
                if (rt.parts.length != r.seg.size()) continue;
                boolean ok = true;
                for (int k = 0; k < rt.parts.length && ok; k++) {
                    ok = rt.parts[k].startsWith("{") || rt.parts[k].equals(r.seg.get(k));
                }
                if (!ok) continue;
                pathKnown = true;
                if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
                if (best == null || rt.literals > best.literals) best = rt;
            }
            if (best == null) {
                throw new Fail(pathKnown ? 405 : 404, pathKnown ? "Метод не поддерживается" : "Не найдено");
            }
            for (int k = 0; k < best.parts.length; k++) {
                if (best.parts[k].startsWith("{")) r.params.put(best.parts[k].replaceAll("[{}]", ""), r.seg.get(k));
            }
            if (Arrays.asList(best.parts).contains("page")) pages.await();
            Object out;
            synchronized (db) {
                r.user = db.userByToken(r.token);
                out = best.h.handle(r);
            }
            res = out instanceof Res ? (Res) out : Res.json(200, out);
        } catch (Fail f) {
            res = Res.json(f.status, f.body);
        } catch (IllegalArgumentException e) {
            res = Res.json(400, Db.error("Неверный запрос: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Db.error("Ошибка сервера: " + e));
        }
        if (res.location != null) ex.getResponseHeaders().set("Location", res.location);
        ex.getResponseHeaders().set("Content-Type", res.type);
        byte[] b = res.bytes;
        ex.sendResponseHeaders(res.status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    // ---------------------------------------------------------------- request / response

    /** An error answer; the body has the "message" and "toast" keys that the routes read. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Object body;

        Fail(int status, String message) { this(status, Db.error(message)); }

        Fail(int status, Object body) {
            super(String.valueOf(status));
            this.status = status;
            this.body = body;
        }
    }

    static final class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes = new byte[0];
        String location;

        static Res json(int status, Object body) {
            Res r = new Res();
            r.status = status;
            r.bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res bytes(String type, byte[] b) {
            Res r = new Res();
            r.type = type;
            r.bytes = b;
            return r;
        }

        static Res redirect(String to) {
            Res r = new Res();
            r.status = 302;
            r.type = "text/html; charset=utf-8";
            r.location = to;
            String href = to.replace("&", "&amp;").replace("\"", "&quot;");
            r.bytes = ("<!doctype html><a href=\"" + href + "\">Continue</a>").getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    static final class Req {
        final String method;
        final List<String> seg = new ArrayList<>();
        final Map<String, List<String>> q = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final String contentType;
        final String site;
        final String token;
        Row user;
        private Object json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getRawPath();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(dec(s));
            if (!seg.isEmpty() && seg.get(0).equals("api")) seg.remove(0);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) parseForm(raw, q);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                body = bo.toByteArray();
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            String s = ex.getRequestHeaders().getFirst("Site-Id");
            site = s != null && s.matches("[1-5]") ? s : null;
            String a = ex.getRequestHeaders().getFirst("Authorization");
            token = a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }

        static String dec(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

        static void parseForm(String raw, Map<String, List<String>> into) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        String p(String name) { return params.get(name); }

        long id() { return Json.lng(params.get("id"), -1); }

        String q(String name) {
            List<String> l = q.get(name);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        String q(String name, String def) { return q(name) == null ? def : q(name); }

        List<String> qs(String name) { return q.getOrDefault(name, List.of()); }

        long ql(String name, long def) { return Json.lng(q(name), def); }

        /** The body as a JSON object; a form-encoded body is read into a map of strings. */
        Row body() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    json = Json.parse(text);
                } else {
                    Map<String, List<String>> f = new LinkedHashMap<>();
                    parseForm(text, f);
                    Row m = new Row();
                    f.forEach((k, v) -> m.put(k, v.get(0)));
                    json = m;
                }
            }
            Row m = Json.map(json);
            return m != null ? m : new Row();
        }

        /** The signed-in user, or a 401 answer when the request has no valid Bearer token. */
        Row me() {
            if (user == null) throw new Fail(401, "Unauthenticated.");
            return user;
        }

        long myId() { return user == null ? -1 : Json.lng(user.get("id"), -1); }

        int page() { return (int) Math.max(1, ql("page", 1)); }
    }
}
