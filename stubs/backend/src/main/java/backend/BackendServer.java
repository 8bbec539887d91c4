// A local stand-in for the app's REST backend, written for this project (not the real backend):
// a JDK HttpServer on localhost that serves the app's Retrofit endpoints under
// /chronosear/rest/mobile/<version>/ from the module's own data files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    static final String ROOT = "/chronosear/rest/";
    static final String AUTH_HEADER = "X-RIAG-AUTH";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A failed request: HTTP status and an error code of the app's LorrilixErrorKey. */
    static final class ApiException extends RuntimeException {
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    record Response(int status, String contentType, byte[] body, Map<String, String> headers) {
    }

    interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** One incoming call, with the path after mobile/<version>/ split into segments. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String version;
        final List<String> segments;
        final Map<String, String> query;
        final Map<String, String> vars = new LinkedHashMap<>();
        private final byte[] rawBody;

        Request(HttpExchange exchange, String version, List<String> segments) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.version = version;
            this.segments = segments;
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.rawBody = in.readAllBytes();
            }
        }

        String var(String name) {
            return vars.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String bodyText() {
            return new String(rawBody, StandardCharsets.UTF_8);
        }

        JsonObject body() {
            try {
                JsonElement element = GSON.fromJson(bodyText(), JsonElement.class);
                if (element == null || !element.isJsonObject()) {
                    throw new ApiException(400, "INVALID_JSON", "Der Request-Body ist kein JSON-Objekt.");
                }
                return element.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiException(400, "INVALID_JSON", "Der Request-Body ist kein gültiges JSON.");
            }
        }

        /** http://host:port/chronosear/rest/ as the client reached it. */
        String base() {
            String host = header("Host");
            if (host == null) {
                host = "localhost:" + exchange.getLocalAddress().getPort();
            }
            return "http://" + host + ROOT;
        }

        String apiBase() {
            return base() + "mobile/" + version + "/";
        }
    }

    private record Route(String method, String[] pattern, Handler handler) {
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private final Catalog catalog;
    private final Payments payments;
    /** Print one line per request (the command-line server does, tests don't). */
    volatile boolean logRequests;

    public BackendServer(int port) throws IOException {
        this.store = Store.load();
        this.catalog = new Catalog(store);
        this.payments = new Payments(store);
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        catalog.register(this);
        payments.register(this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Ends every session token given so far; the app's next call with one gets 403 INVALID_SESSION. */
    public int endSessions() {
        return store.endSessions();
    }

    /** The app feedback received (feedback/app bodies), in order. */
    public List<com.google.gson.JsonObject> feedback() {
        return store.feedback;
    }

        public int port() {
        return server.getAddress().getPort();
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    // ---- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = answer(exchange);
        } catch (ApiException e) {
            response = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = error(500, "INTERNAL_SERVER_ERROR", "Interner Fehler: " + e);
        }
        if (logRequests) {
            System.out.println(Instant.now() + " " + exchange.getRequestMethod() + " "
                    + exchange.getRequestURI() + " -> " + response.status());
        }
        response.headers().forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        if (response.contentType() != null) {
            exchange.getResponseHeaders().set("Content-Type", response.contentType());
        }
        byte[] body = response.body() == null ? new byte[0] : response.body();
        exchange.sendResponseHeaders(response.status(), body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Response answer(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        if (rawPath.equals("/gelf")) {
            // the log server's GELF input, where the app's sc_graylog_url points: kept and printed
            String entry = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (logRequests) {
                System.out.println("gelf: " + entry);
            }
            return empty();
        }
        if (rawPath.equals(ROOT + "admin/sessions/end")) {
            // not the app's API: the device's `sessions end` line ends every token, so the app's
            // next call gets a 403 and renews its session
            return json(Map.of("ended", endSessions()));
        }
        if (!rawPath.startsWith(ROOT)) {
            throw notFound(rawPath);
        }
        List<String> all = new ArrayList<>();
        for (String segment : rawPath.substring(ROOT.length()).split("/", -1)) {
            all.add(decode(segment));
        }
        // Retrofit paths like "product/detail/{id}/" end in a slash: drop the empty last segment.
        if (all.size() > 1 && all.get(all.size() - 1).isEmpty()) {
            all.remove(all.size() - 1);
        }
        if (all.size() >= 3 && all.get(0).equals("images")) {
            return catalog.image(all.get(1), all.get(2), parseForm(exchange.getRequestURI().getRawQuery()));
        }
        if (all.size() < 3 || !all.get(0).equals("mobile") || all.get(1).isEmpty()) {
            throw notFound(rawPath);
        }
        Request request = new Request(exchange, all.get(1), all.subList(2, all.size()));
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> vars = match(route.pattern(), request.segments);
            if (vars == null) {
                continue;
            }
            pathKnown = true;
            if (route.method().equals(request.method)) {
                request.vars.putAll(vars);
                return route.handler().handle(request);
            }
        }
        if (pathKnown) {
            throw new ApiException(405, "BAD_REQUEST", "Methode " + request.method + " ist hier nicht erlaubt.");
        }
        throw notFound(rawPath);
    }

    private static Map<String, String> match(String[] pattern, List<String> segments) {
        if (pattern.length != segments.size()) {
            return null;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String part = pattern[i];
            if (part.startsWith("{") && part.endsWith("}")) {
                if (segments.get(i).isEmpty()) {
                    return null;
                }
                vars.put(part.substring(1, part.length() - 1), segments.get(i));
            } else if (!part.equals(segments.get(i))) {
                return null;
            }
        }
        return vars;
    }

    private static ApiException notFound(String path) {
        return new ApiException(404, "NOT_FOUND", "Unbekannter Pfad: " + path);
    }

    // ---- helpers for the handlers

    static Response json(Object body) {
        return json(200, body);
    }

    static Response json(int status, Object body) {
        return new Response(status, "application/json; charset=utf-8",
                GSON.toJson(body).getBytes(StandardCharsets.UTF_8), Map.of());
    }

    static Response empty() {
        return new Response(200, null, new byte[0], Map.of());
    }

    static Response error(int status, String code, String fallbackMessage) {
        return json(status, Map.of("errors", List.of(Store.map("error", code, "fallbackMessage", fallbackMessage))));
    }

    static String decode(String value) {
        return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    /** The customer of the X-RIAG-AUTH token, or 403 INVALID_SESSION. */
    Store.Customer customer(Request request) {
        return store.customerForToken(request.header(AUTH_HEADER))
                .orElseThrow(() -> new ApiException(403, "INVALID_SESSION", "Bitte melde dich an."));
    }

    Optional<Store.Customer> optionalCustomer(Request request) {
        return store.customerForToken(request.header(AUTH_HEADER));
    }

    static String money(double value) {
        return String.format(Locale.GERMANY, "%.2f €", value);
    }

    // ---- main

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8089"));
        BackendServer server = new BackendServer(port);
        server.logRequests = true;
        server.start();
        System.out.println("Backend stand-in listening on http://localhost:" + server.port() + ROOT + "mobile/<version>/");
        // The executor's threads are daemons: keep the process alive until it is stopped.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
