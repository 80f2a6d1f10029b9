/*
 * Stand-in for the app's backend (the real servers are not reachable): a small HTTP server on the
 * loopback interface built on the JDK's com.sun.net.httpserver. It answers the endpoints the app
 * calls with the {status, msg, data} envelope the app reads, from the seed data in
 * stubs/server/seed/*.json, and keeps what is posted in memory. Every request it received is kept
 * in received() so a run can check what the app sent.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    /** A request as the server received it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final String body;
        /** The body's bytes as sent (uploads are binary). */
        public final byte[] raw;

        Request(String method, String path, Map<String, String> query, Map<String, String> form,
                Map<String, String> headers, String body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        /** A parameter from the query or the form body. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }
    }

    /** Answers one endpoint; returns the JSON body (usually an envelope from ok()/fail()), or null when not its own. */
    public interface Handler {
        Object handle(Request request);
    }

    public static final int OK = 1000;

    private final HttpServer mServer;
    private final Map<String, Handler> mRoutes = new HashMap<>();
    private final AtomicInteger mBusy = new AtomicInteger();
    private final List<Request> mReceived = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject mSeed = new JsonObject();
    final Gson gson = new Gson();

    private BackendServer() throws IOException {
        File dir = new File(System.getProperty("caidou.seed", "stubs/server/seed"));
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files != null) {
            for (File file : files) {
                JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                    mSeed.add(entry.getKey(), entry.getValue());
                }
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::serve);
        Accounts.register(this);
        Account.register(this);
        H5.register(this);
        Homework.register(this);
        Practice.register(this);
        Pay.register(this);
        MockExam.register(this);
        Exam.register(this);
        Composition.register(this);
        Dubbing.register(this);
        Reading.register(this);
        Exercises.register(this);
    }

    /** Starts a server on a free loopback port. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The base URL the app is pointed at, ending with "/". */
    public String url() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort() + "/";
    }

    /** True while a request is being answered. */
    public boolean busy() {
        return mBusy.get() > 0;
    }

    public List<Request> received() {
        synchronized (mReceived) {
            return new ArrayList<>(mReceived);
        }
    }

    /** The last request received on a path, or null. */
    public Request last(String path) {
        synchronized (mReceived) {
            for (int i = mReceived.size() - 1; i >= 0; i--) {
                if (mReceived.get(i).path.equals(path)) {
                    return mReceived.get(i);
                }
            }
        }
        return null;
    }

    public JsonObject seed() {
        return mSeed;
    }

    /**
     * Several parts may serve one path (e.g. redo of a homework, a mock exam or a composition): the
     * handler registered last is asked first and answers null for what is not its own. A path
     * ending in "/" answers every path under it that has no route of its own (the longest such
     * path does); null from all: 404.
     */
    public void route(String path, Handler handler) {
        Handler previous = mRoutes.get(path);
        mRoutes.put(path, previous == null ? handler : request -> {
            Object answer = handler.handle(request);
            return answer != null ? answer : previous.handle(request);
        });
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", OK);
        envelope.put("msg", "success");
        envelope.put("data", data);
        return envelope;
    }

    public static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("msg", msg);
        envelope.put("data", null);
        return envelope;
    }

    private void serve(HttpExchange exchange) throws IOException {
        mBusy.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            mBusy.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] raw = read(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String contentType = headers.getOrDefault("content-type", "");
        Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? parse(body) : new HashMap<>();
        Request request = new Request(exchange.getRequestMethod(), path, parse(exchange.getRequestURI().getRawQuery()),
                form, headers, body, raw);
        mReceived.add(request);
        Handler handler = mRoutes.get(path);
        String prefix = "";
        for (Map.Entry<String, Handler> route : mRoutes.entrySet()) {
            // the longest "/"-ending route above the path, so the root "/" answers only what no other does
            if (mRoutes.get(path) == null && route.getKey().endsWith("/") && path.startsWith(route.getKey())
                    && route.getKey().length() > prefix.length()) {
                handler = route.getValue();
                prefix = route.getKey();
            }
        }
        Object result = handler == null ? null : handler.handle(request);
        byte[] answer;
        int code = 200;
        if (result == null) {
            code = 404;
            answer = gson.toJson(fail(404, "no such endpoint: " + path)).getBytes(StandardCharsets.UTF_8);
        } else if (result instanceof byte[]) {
            // a file's bytes, sent as they are
            answer = (byte[]) result;
        } else {
            answer = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream"
                : answer.length > 0 && answer[0] == '<' ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }
}
