/*
 * Stand-in for the speech-evaluation cloud (the vendor's HTTPS evaluation hosts, not reachable):
 * an HTTPS server on the loopback interface, one per test JVM, that takes the mock exam's recorded
 * answers the way TPEngineManagerV2 posts them:
 *
 *   POST https://{host}/{coreType}?appkey=..&connect_id=..&request_id=..&warrant_id=..
 *   multipart: "text" = {"start": {"param": {"app", "audio", "request"}}, "connect": {...}},
 *              "audio" = the recording (16-bit PCM wav)
 *
 * It scores the recording against request.refText with the speech SDK stand-in's rule
 * (com.xs.SingEngine.evaluate: voice length and loudness per word), keeps the score under a new
 * record id together with the request's result_id and problem_id, and answers asynchronously as the
 * cloud does: {"params": {"request": {"request_id"}}, "connect": {"param": {"app": {"connect_id"}}},
 * "recordId", "result": {"ginger_status": "http_data_accepted"}}. An audio part that is not a wav is
 * answered {"errId": 70003, "error": ...} with no result.
 *
 * The engine's host pool (com.xs.dynvisit.HttpDNS2) hands out this server: start() puts its
 * "127.0.0.1:port" in the system property xs.engine.hosts. Its certificate is self-signed (the key
 * pair in seed/engine-cloud.p12, made once with keytool for 127.0.0.1); start() names that file as
 * the JVM's trust store (javax.net.ssl.trustStore), which plays the device's CA store here.
 * The backend (Exam) reads the scores by record id when it scores a submitted paper.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.xs.SingEngine;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EngineCloud {

    private static final String PASSWORD = "caidou-stand-in";

    /** A scored recording. */
    public static class Score {
        public final String recordId;
        public final String resultId;
        public final String problemId;
        public final String coreType;
        public final int overall;

        Score(String recordId, String resultId, String problemId, String coreType, int overall) {
            this.recordId = recordId;
            this.resultId = resultId;
            this.problemId = problemId;
            this.coreType = coreType;
            this.overall = overall;
        }
    }

    private static HttpsServer sServer;
    private static final Map<String, Score> SCORES = Collections.synchronizedMap(new HashMap<>());
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());
    private static final AtomicInteger NEXT_RECORD = new AtomicInteger(1);

    /** Starts the server once per JVM and points the engine's host pool and the trust store at it. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        File keyStoreFile = new File(System.getProperty("caidou.seed", "stubs/server/seed"), "engine-cloud.p12");
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            sServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        sServer.createContext("/", EngineCloud::serve);
        sServer.start();
        System.setProperty("xs.engine.hosts", "127.0.0.1:" + sServer.getAddress().getPort());
        System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The score kept for a record id, or null. */
    public static Score score(String recordId) {
        return recordId == null ? null : SCORES.get(recordId);
    }

    /** The core types of the uploads received, in order. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body = BackendServer.read(exchange.getRequestBody());
        String coreType = exchange.getRequestURI().getPath().substring(1);
        RECEIVED.add(coreType);
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = parts(body, contentType.substring(contentType.indexOf("boundary=") + 9));
        JsonObject answer = new JsonObject();
        JsonObject request = JsonParser.parseString(new String(parts.get("text"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("start").getAsJsonObject("param").getAsJsonObject("request");
        File wav = File.createTempFile("engine-cloud", ".wav");
        try {
            Files.write(wav.toPath(), parts.get("audio"));
            JSONObject params = new JSONObject().put("request", new JSONObject(request.toString()));
            JSONObject result = SingEngine.newInstance(null).evaluate(params, wav.getPath());
            String recordId = "rec" + NEXT_RECORD.getAndIncrement();
            SCORES.put(recordId, new Score(recordId, string(request, "result_id"), string(request, "problem_id"),
                    coreType, result.getJSONObject("result").getInt("overall")));
            JsonObject requestPart = new JsonObject();
            requestPart.addProperty("request_id", query.get("request_id"));
            JsonObject params2 = new JsonObject();
            params2.add("request", requestPart);
            JsonObject app = new JsonObject();
            app.addProperty("connect_id", query.get("connect_id"));
            JsonObject connectParam = new JsonObject();
            connectParam.add("app", app);
            JsonObject connect = new JsonObject();
            connect.add("param", connectParam);
            JsonObject status = new JsonObject();
            status.addProperty("ginger_status", "http_data_accepted");
            answer.add("params", params2);
            answer.add("connect", connect);
            answer.addProperty("recordId", recordId);
            answer.add("result", status);
        } catch (IOException | org.json.JSONException e) {
            answer.addProperty("errId", 70003);
            answer.addProperty("error", String.valueOf(e.getMessage()));
        } finally {
            wav.delete();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            parts.put(name, content);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
