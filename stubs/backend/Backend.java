/*
 * Stand-in for the app's servers, which can't be had here: one small program with real state that answers the
 * app's HTTP and HTTPS calls on this machine. The test JVM maps every host name that the app uses to a loopback
 * address (-Djdk.net.hosts.file=stubs/backend/hosts) and trusts the certificate that the build makes
 * (-Djavax.net.ssl.trustStore=target/backend/truststore.jks), so the app reaches it with no change to its code.
 * Each area of the app has its own file here (Account, Feed, Home, Posting, Relations, Chat, ShopNews, Settings),
 * which registers its routes on the shared Store.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** Answers one request: a {@link Res}, or any other value, which is sent as JSON (a String as it is). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler to answer with a status (and the app's error code header, where it reads one). */
    public static final class Fail extends RuntimeException {
        final Res res;

        public Fail(Res res) {
            super("HTTP " + res.status);
            this.res = res;
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final String[] parts;
        final Handler handler;

        Route(String method, String host, String pattern, Handler handler) {
            this.method = method;
            this.host = host;
            this.parts = pattern.replaceAll("^/+", "").split("/");
            this.handler = handler;
        }
    }

    public final Store store;
    /** Requests being answered now; the run driver waits for 0. */
    public final AtomicInteger inFlight = new AtomicInteger();
    /** Requests answered so far: the run driver looks for new ones (a reply whose reader has not run yet). */
    public final AtomicInteger answered = new AtomicInteger();
    private final List<Route> routes = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final List<AutoCloseable> others = new ArrayList<>();
    private ExecutorService pool;
    private static volatile Backend current;

    private Backend(Store store) {
        this.store = store;
    }

    /** The running back end, or null. */
    public static Backend current() {
        return current;
    }

    /**
     * Loads the seed (a path; null or empty takes -Dbackend.seed, else stubs/backend/seed.json), registers every
     * area's routes and listens on 127.0.0.1:443 and :3000 (HTTPS) and :80 (HTTP).
     */
    public static synchronized Backend start(String seed) throws Exception {
        if (seed == null || seed.isEmpty()) seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
        if (current != null) current.stop();
        Backend b = new Backend(Store.load(seed));
        Account.register(b);
        Feed.register(b);
        Home.register(b);
        Posting.register(b);
        Relations.register(b);
        Chat.register(b);
        ShopNews.register(b);
        Settings.register(b);
        b.listen();
        current = b;
        return b;
    }

    public synchronized void stop() {
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        for (AutoCloseable c : others) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
        others.clear();
        if (pool != null) pool.shutdownNow();
        if (current == this) current = null;
    }

    /** Something else to close with the back end (the chat socket, a relay). */
    public void closeWithBackend(AutoCloseable c) {
        others.add(c);
    }

    /**
     * Registers a handler for a path pattern: segments are matched one by one, "{name}" takes any one segment
     * (read with {@link Req#var}), a last "**" takes the rest. A pattern may start with a host name
     * ("api.weldedex.co.kr/home/{homeId}") where two servers use one path, and with a method ("POST /home/{homeId}/post")
     * where two areas answer one path with different methods; a route with the request's method is taken first.
     */
    public void route(String pattern, Handler handler) {
        String method = null;
        if (pattern.matches("[A-Z]+ .*")) {
            method = pattern.substring(0, pattern.indexOf(' '));
            pattern = pattern.substring(method.length() + 1);
        }
        String host = null;
        if (!pattern.startsWith("/")) {
            int slash = pattern.indexOf('/');
            host = pattern.substring(0, slash);
            pattern = pattern.substring(slash);
        }
        routes.add(new Route(method, host, pattern, handler));
    }

    private void listen() throws Exception {
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        SSLContext ssl = sslContext();
        // the address that the hosts file gives the app's hosts (127.0.0.1 in stubs/backend/hosts)
        InetAddress at = InetAddress.getByName("www.allerio.com");
        for (int port : new int[] {443, 3000}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(at, port), 64);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            serve(s);
        }
        serve(HttpServer.create(new InetSocketAddress(at, 80), 64));
    }

    /** The server side of the certificate that the build makes (target/backend/keystore.jks). */
    public static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore", "target/backend/keystore.jks");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpServer s) {
        s.setExecutor(pool);
        s.createContext("/", this::exchange);
        s.start();
        servers.add(s);
    }

    private void exchange(HttpExchange ex) {
        inFlight.incrementAndGet();
        Res res;
        Req req = null;
        try {
            req = new Req(this, ex);
            res = dispatch(req);
        } catch (Fail f) {
            res = f.res;
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            res = Res.status(500, "{\"error\":\"" + t + "\"}");
        }
        try {
            String scheme = ex instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
            System.out.println("backend: " + ex.getRequestMethod() + " " + scheme + "://"
                    + (req != null ? req.host : "?") + ":" + ex.getLocalAddress().getPort() + ex.getRequestURI() + " " + res.status);
            res.headers.forEach((k, v) -> header(ex.getResponseHeaders(), k, v));
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            byte[] body = res.body;
            ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (Exception e) {
            System.out.println("backend: reply failed " + e);
        } finally {
            ex.close();
            answered.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    /**
     * Adds a reply header with its name as written: the JDK server's Headers would send "ERROR.Code" as "Error.code",
     * and the app compares header names exactly (needs --add-opens jdk.httpserver/com.sun.net.httpserver, pom).
     */
    @SuppressWarnings("unchecked")
    private static void header(com.sun.net.httpserver.Headers h, String name, String value) {
        try {
            java.lang.reflect.Field f = com.sun.net.httpserver.Headers.class.getDeclaredField("map");
            f.setAccessible(true);
            ((java.util.Map<String, List<String>>) f.get(h)).computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            h.add(name, value);
        }
    }

    /** Thrown by a handler to leave the request to the next route that matches (one that takes another method). */
    public static final class Pass extends RuntimeException {
        public Pass() {
            super("pass", null, false, false);
        }
    }

    /**
     * Reads an address that the back end serves, as a GET of it would, without the network (the thumbnail server
     * reads the image at the address it is asked for): the reply, a 404 where no route or file answers.
     */
    public Res get(String url) {
        try {
            java.net.URI uri = new java.net.URI(url);
            if (uri.getHost() == null) return Res.status(404, "{\"error\":\"not an address\"}");
            return dispatch(new Req(this, uri.getHost(), uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath(),
                    uri.getRawQuery()));
        } catch (Fail f) {
            return f.res;
        } catch (Exception e) {
            return Res.status(404, "{\"error\":\"" + e + "\"}");
        }
    }

    private Res dispatch(Req req) throws Exception {
        String[] segs = req.path.replaceAll("^/+", "").split("/");
        // host-qualified routes first, then the ones with more literal segments, then with a method, else in the order
        // registered
        List<Route> matches = new ArrayList<>();
        for (Route r : routes) {
            if (r.host != null && !r.host.equalsIgnoreCase(req.host)) continue;
            if (r.method != null && !r.method.equals(req.method)) continue;
            if (match(r, segs, req, false)) matches.add(r);
        }
        matches.sort(java.util.Comparator.comparingInt((Route r) -> (r.host != null ? 1000 : 0) + literals(r) * 4
                + (r.method != null ? 2 : 0)).reversed());
        for (Route best : matches) {
            req.vars.clear();
            match(best, segs, req, true);
            try {
                Object out = best.handler.handle(req);
                return out instanceof Res ? (Res) out : Res.json(out);
            } catch (Pass pass) {
                // the next route
            }
        }
        return Res.status(404, "{\"error\":\"no route " + req.path + "\"}");
    }

    private static int literals(Route r) {
        int n = 0;
        for (String p : r.parts) if (!p.startsWith("{") && !p.equals("**")) n++;
        return n;
    }

    private static boolean match(Route r, String[] segs, Req req, boolean bind) {
        String[] p = r.parts;
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("**")) return true;
            if (i >= segs.length) return false;
            if (p[i].startsWith("{") && p[i].endsWith("}")) {
                if (bind) req.vars.put(p[i].substring(1, p[i].length() - 1), segs[i]);
            } else if (!p[i].equals(segs[i])) {
                return false;
            }
        }
        return p.length == segs.length;
    }
}
