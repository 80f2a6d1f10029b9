/*
 * Backend stand-in: app base info, log in, the student's info, push registration and the version
 * check. Tokens are handed out at log in and kept in memory; a request with an unknown token gets
 * status 401, as the real server does when a token has expired.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Accounts {

    public static final int TOKEN_INVALID = 401;
    public static final int WRONG_PASSWORD = 4001;

    private static final Map<String, JsonObject> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();
    /** The class of a student who has not joined one (class_id "0"). */
    private static final JsonObject NO_CLASS = JsonParser.parseString(
            "{\"id\": \"0\", \"name\": \"\", \"grade_id\": 0, \"grade_name\": \"\"}").getAsJsonObject();

    static void register(BackendServer server) {
        TOKENS.clear();
        server.route("/business/app/baseInfov2", request -> {
            JsonObject app = server.seed().getAsJsonObject("app").deepCopy();
            JsonObject urls = new JsonObject();
            urls.addProperty("api_v1", server.url());
            urls.addProperty("api_v2", server.url());
            urls.addProperty("h5_url", server.url() + "h5");
            app.add("url_entity", urls);
            app.addProperty("audio_host", server.url() + "files");
            app.addProperty("music_host", server.url() + "files");
            return BackendServer.ok(app);
        });
        server.route("/user/account/login", request -> {
            JsonObject student = findStudent(server, request.param("username"));
            if (student == null) {
                return BackendServer.fail(WRONG_PASSWORD, "账号不存在");
            }
            String expected = encrypt(request.param("timestamp") + request.param("username"),
                    student.get("password").getAsString());
            if (!expected.equals(request.param("password"))) {
                return BackendServer.fail(WRONG_PASSWORD, "密码错误");
            }
            String token = "token-" + student.get("id").getAsString() + "-" + COUNTER.incrementAndGet();
            TOKENS.put(token, student);
            Map<String, Object> data = new HashMap<>();
            data.put("access_token", token);
            data.put("user_info", userInfo(student));
            data.put("role_info", roleInfo(server, student));
            return BackendServer.ok(data);
        });
        server.route("/student/info/getinfo", request -> {
            JsonObject student = student(request);
            return student == null ? tokenInvalid() : BackendServer.ok(settings(server, student));
        });
        server.route("/user/push/report", request ->
                student(request) == null ? tokenInvalid() : BackendServer.ok(true));
        server.route("/system/version/latest", request ->
                BackendServer.ok(server.seed().get("version")));
    }

    /** The student the request's access-token belongs to, or null. */
    public static JsonObject student(BackendServer.Request request) {
        String token = request.param("access-token");
        return token == null ? null : TOKENS.get(token);
    }

    public static Map<String, Object> tokenInvalid() {
        return BackendServer.fail(TOKEN_INVALID, "登录已过期，请重新登录");
    }

    interface StudentHandler {
        Object handle(JsonObject student);
    }

    /** The handler's answer for the request's student, run holding lock; tokenInvalid() when there is none. */
    static Object withStudent(BackendServer.Request request, Object lock, StudentHandler handler) {
        JsonObject student = student(request);
        if (student == null) {
            return tokenInvalid();
        }
        synchronized (lock) {
            return handler.handle(student);
        }
    }

    static JsonObject findStudent(BackendServer server, String username) {
        for (JsonElement element : server.seed().getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            if (student.get("username").getAsString().equals(username)
                    || student.get("mobile").getAsString().equals(username)) {
                return student;
            }
        }
        return null;
    }

    static JsonObject classOf(BackendServer server, JsonObject student) {
        for (JsonElement element : server.seed().getAsJsonArray("classes")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(student.get("class_id").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return NO_CLASS;
    }

    private static JsonObject userInfo(JsonObject student) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"role", "mobile", "avatar", "truename", "username", "vip_endtime",
                "tryout_vip_endtime", "is_vip"}) {
            info.add(key, student.get(key));
        }
        return info;
    }

    private static JsonObject roleInfo(BackendServer server, JsonObject student) {
        JsonObject clazz = classOf(server, student);
        JsonObject info = new JsonObject();
        info.add("user_id", student.get("user_id"));
        info.add("id", student.get("id"));
        info.add("school_id", server.seed().getAsJsonObject("school").get("id"));
        info.add("school_name", server.seed().getAsJsonObject("school").get("name"));
        info.add("class_id", clazz.get("id"));
        info.add("class_name", clazz.get("name"));
        info.addProperty("grade_id", clazz.get("grade_id").getAsString());
        return info;
    }

    /** The student's settings as /student/info/getinfo answers them. */
    static JsonObject settings(BackendServer server, JsonObject student) {
        JsonObject clazz = classOf(server, student);
        JsonObject info = student.deepCopy();
        info.remove("password");
        info.remove("user_id");
        info.add("student_id", student.get("id"));
        info.add("school_id", server.seed().getAsJsonObject("school").get("id"));
        info.add("school_name", server.seed().getAsJsonObject("school").get("name"));
        info.add("class_name", clazz.get("name"));
        info.add("grade_id", clazz.get("grade_id"));
        info.add("grade_name", clazz.get("grade_name"));
        return info;
    }

    /**
     * The app's password token: AES/ECB/PKCS5Padding over the text, keyed with the MD5 of the
     * password's UTF-8 bytes, Base64 without line breaks.
     */
    static String encrypt(String text, String password) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
