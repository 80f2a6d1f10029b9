/*
 * Backend stand-in: homework dubbing (stubs/server/seed/dubbing.json; the media files are in
 * stubs/server/seed/files/dubbing, made for the stand-in). A dubbing task (by result_id) belongs to a
 * class and names a video with its subtitle lines. The task detail (app-homework), the dubbing content
 * (/videodub/dubbing/content) and the video list come from the seed; the composed dubbing is uploaded
 * to the cloud-storage stand-in (/oss/<bucket>/<key>, PUT signed with the temporary credentials that
 * getcloudstoragetoken issued, kept in memory and served back by GET); the answers posted to
 * set-answer-cache are kept per task, app-task-submit scores the task as the average of its lines'
 * scores, app-submit-all finishes it (3002 when below the task's result_require), in Homework too (its
 * finished list, the lines' scores as the answers; a redo there starts the dubbing afresh), and the answer
 * detail shows the uploaded file and the lines with their scores. On the /usertask paths other parts
 * serve too, this part answers its own tasks only (null for the others).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Dubbing {

    public static final int TASK_DELETED = 3001;
    public static final int REDO_REQUIRED = 3002;
    public static final int WRONG_STATE = 3004;

    /** What the student did with one dubbing task. */
    private static class Work {
        boolean finished;
        boolean submitted;
        String fileUrl;
        /** vsubtitle_id -> score */
        final Map<String, String> scores = new LinkedHashMap<>();
    }

    private interface TaskHandler {
        Object handle(BackendServer.Request request, JsonObject task, Work work);
    }

    private static BackendServer sServer;
    private static final Map<String, Work> WORKS = new HashMap<>();
    /** security token -> {access key id, access key secret} */
    private static final Map<String, String[]> CREDENTIALS = new HashMap<>();
    /** uploaded objects by path */
    private static final Map<String, byte[]> OBJECTS = new HashMap<>();

    static void register(BackendServer server) {
        WORKS.clear();
        CREDENTIALS.clear();
        OBJECTS.clear();
        sServer = server;
        shared("/usertask/unfinished/app-homework", Dubbing::taskDetail);
        shared("/usertask/completed/app-homework", Dubbing::answerDetail);
        shared("/usertask/unfinished/set-answer-cache", Dubbing::saveAnswers);
        shared("/usertask/unfinished/app-task-submit", Dubbing::submitTask);
        shared("/usertask/unfinished/app-submit-all", Dubbing::submitAll);
        // 重做作业: Homework puts the task back among the started ones, and its dubbing starts afresh
        shared("/usertask/unfinished/redo-homework", (request, task, work) -> {
            WORKS.remove(task.get("result_id").getAsString());
            return null;
        });
        server.route("/videodub/video/index", request -> withStudent(request, student -> videoList(request, student)));
        server.route("/videodub/dubbing/content", request -> withStudent(request, student -> dubbingContent(request)));
        server.route("/videodub/upload/getcloudstoragelist", request -> withStudent(request, student -> {
            JsonObject cloud = dubbing().getAsJsonObject("cloud");
            Map<String, Object> storage = new LinkedHashMap<>();
            storage.put("cloud_weight", cloud.get("cloud_weight").getAsInt());
            storage.put("cloud_endpoint", sServer.url() + "oss");
            storage.put("cloud_storage_bucket", cloud.get("bucket").getAsString());
            storage.put("cloud_max_retry", cloud.get("cloud_max_retry").getAsInt());
            storage.put("cloud_storage_filekey_rule", "dubbing/" + student.get("id").getAsString() + "/");
            storage.put("cloud_type", cloud.get("cloud_type").getAsString());
            List<Object> list = new ArrayList<>();
            list.add(storage);
            return BackendServer.ok(list);
        }));
        server.route("/videodub/upload/getcloudstoragetoken", request -> withStudent(request, student -> credentials(request)));
        server.route("/oss/", Dubbing::object);
        server.route("/files/dubbing/", request -> {
            File file = new File(System.getProperty("caidou.seed", "stubs/server/seed"), request.path.substring(1));
            try {
                return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            } catch (IOException e) {
                return null;
            }
        });
    }

    /** Forgets what the app did, so the dubbing tasks are as the seed gives them. */
    public static synchronized void reset() {
        WORKS.clear();
        CREDENTIALS.clear();
        OBJECTS.clear();
    }

    // ---------------------------------------------------------------- homework paths

    /** A homework path several parts serve: answers dubbing tasks, null (the part registered before) for others. */
    private static void shared(String path, TaskHandler handler) {
        sServer.route(path, request -> {
            JsonObject task = task(request.param("result_id"));
            if (task == null) {
                return null;
            }
            return withStudent(request, student -> {
                if (!task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                    return BackendServer.fail(TASK_DELETED, "该作业已被老师删除");
                }
                return handler.handle(request, task, work(task));
            });
        });
    }

    private static Object taskDetail(BackendServer.Request request, JsonObject task, Work work) {
        JsonObject video = video(task.get("video_key").getAsString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"video_key", "title", "video_desc", "topic_list", "duration", "org_path", "imgpath"}) {
            info.add(key, withHost(video.get(key)));
        }
        JsonObject content = new JsonObject();
        content.add("video_info", info);
        JsonObject data = new JsonObject();
        data.add("etype", task.get("etype"));
        data.add("dubbing_contest_is_end", task.get("dubbing_contest_is_end"));
        data.add("dubbing_contest_end_desc", task.get("dubbing_contest_end_desc"));
        data.add("content", content);
        return BackendServer.ok(data);
    }

    private static Object answerDetail(BackendServer.Request request, JsonObject task, Work work) {
        if (!work.finished) {
            return BackendServer.fail(WRONG_STATE, "配音作业还没有完成");
        }
        JsonObject video = video(task.get("video_key").getAsString());
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "video_key", "title", "duration", "imgpath", "org_path", "audio_path"}) {
            info.add(key, withHost(video.get(key)));
        }
        JsonArray lines = new JsonArray();
        for (JsonElement element : video.getAsJsonArray("video_subtitle_list")) {
            JsonObject subtitle = element.getAsJsonObject();
            JsonObject line = new JsonObject();
            for (String key : new String[]{"vsubtitle_id", "eng_text", "ch_text", "begin_time", "end_time"}) {
                line.addProperty(key, subtitle.get(key).getAsString());
            }
            String score = work.scores.get(subtitle.get("vsubtitle_id").getAsString());
            line.addProperty("test_result", score == null ? "" : score);
            line.addProperty("score", score == null ? "0" : score);
            lines.add(line);
        }
        info.add("video_subtitle_list", lines);
        JsonObject content = new JsonObject();
        content.add("video_info", info);
        JsonObject data = new JsonObject();
        data.addProperty("dubbing_file_url", work.fileUrl);
        data.add("content", content);
        return BackendServer.ok(data);
    }

    private static Object saveAnswers(BackendServer.Request request, JsonObject task, Work work) {
        if (work.finished) {
            return BackendServer.fail(WRONG_STATE, "作业已提交，不能再修改答案");
        }
        JsonObject video = video(task.get("video_key").getAsString());
        List<String> saved = new ArrayList<>();
        for (Map.Entry<String, String> field : request.form.entrySet()) {
            if (field.getKey().startsWith("question_and_answer[")) {
                JsonObject answer = JsonParser.parseString(field.getValue()).getAsJsonObject();
                String id = answer.get("content_id").getAsString();
                if (subtitle(video, id) == null) {
                    return BackendServer.fail(4003, "没有这句字幕: " + id);
                }
                work.scores.put(id, answer.get("score").getAsString());
                saved.add(id);
            }
        }
        if (request.param("dubbing_uploadfile_url") != null) {
            work.fileUrl = request.param("dubbing_uploadfile_url");
        }
        return BackendServer.ok(saved);
    }

    private static Object submitTask(BackendServer.Request request, JsonObject task, Work work) {
        if (work.finished) {
            return BackendServer.fail(WRONG_STATE, "作业已提交");
        }
        if (work.fileUrl == null || !OBJECTS.containsKey(pathOf(work.fileUrl))) {
            return BackendServer.fail(4003, "没有上传配音");
        }
        work.submitted = true;
        int score = score(task, work);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalScore", score);
        data.put("isCompleteAll", true);
        data.put("redo", score < task.get("result_require").getAsInt());
        return BackendServer.ok(data);
    }

    private static Object submitAll(BackendServer.Request request, JsonObject task, Work work) {
        if (work.finished || !work.submitted) {
            return BackendServer.fail(WRONG_STATE, "还有题目没有完成");
        }
        int require = task.get("result_require").getAsInt();
        if (score(task, work) < require) {
            Map<String, Object> envelope = BackendServer.fail(REDO_REQUIRED, "成绩未达到老师的要求");
            envelope.put("data", "低于" + require + "分需要重做");
            return envelope;
        }
        work.finished = true;
        Homework.finish(task.get("result_id").getAsString(), task.get("category").getAsString(), work.scores);
        return BackendServer.ok(true);
    }

    /** The task's score: the average of its lines' scores (a line not dubbed counts 0), rounded. */
    private static int score(JsonObject task, Work work) {
        JsonArray lines = video(task.get("video_key").getAsString()).getAsJsonArray("video_subtitle_list");
        double sum = 0;
        for (JsonElement line : lines) {
            String score = work.scores.get(line.getAsJsonObject().get("vsubtitle_id").getAsString());
            sum += score == null || score.isEmpty() ? 0 : Double.parseDouble(score);
        }
        return (int) Math.round(sum / lines.size());
    }

    // ---------------------------------------------------------------- videos

    private static Object videoList(BackendServer.Request request, JsonObject student) {
        int page = Integer.parseInt(request.param("page"));
        int num = Integer.parseInt(request.param("num"));
        JsonArray videos = dubbing().getAsJsonArray("videos");
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * num; i < Math.min(videos.size(), page * num); i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"video_key", "title", "duration", "imgpath", "free"}) {
                item.add(key, withHost(video.get(key)));
            }
            item.addProperty("done_mark", done(student, video.get("video_key").getAsString()) ? 1 : 0);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("video_list", list);
        data.put("next_page", page * num < videos.size() ? String.valueOf(page + 1) : "0");
        data.put("no_data", list.isEmpty() ? "1" : "0");
        return BackendServer.ok(data);
    }

    /** The video of the request, with the contest flags of the homework task when a result_id is sent. */
    private static Object dubbingContent(BackendServer.Request request) {
        JsonObject video = video(request.param("video_key"));
        if (video == null) {
            return BackendServer.fail(4004, "视频不存在");
        }
        JsonObject task = task(request.param("result_id"));
        Work work = task == null ? new Work() : work(task);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"video_key", "title", "duration", "org_path", "vocalremove_path", "audio_path", "imgpath"}) {
            data.add(key, withHost(video.get(key)));
        }
        data.addProperty("dubbing_contest_is_end", task == null ? 0 : task.get("dubbing_contest_is_end").getAsInt());
        data.addProperty("dubbing_contest_end_desc", task == null ? "" : task.get("dubbing_contest_end_desc").getAsString());
        data.addProperty("end_date", task == null ? "" : task.get("end_date").getAsString());
        JsonArray lines = new JsonArray();
        for (JsonElement element : video.getAsJsonArray("video_subtitle_list")) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            String score = work.scores.get(line.get("vsubtitle_id").getAsString());
            line.addProperty("test_result", score == null ? "" : score);
            lines.add(line);
        }
        data.add("video_subtitle_list", lines);
        return BackendServer.ok(data);
    }

    // ---------------------------------------------------------------- cloud storage

    private static Object credentials(BackendServer.Request request) {
        if (!dubbing().getAsJsonObject("cloud").get("cloud_type").getAsString().equals(request.param("cloud_type"))) {
            return BackendServer.fail(4005, "不支持的云存储");
        }
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String secret = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        CREDENTIALS.put(token, new String[]{keyId, secret});
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long minutes = dubbing().getAsJsonObject("cloud").get("expiration_minutes").getAsLong();
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("AssumedRoleId", "dubbing-upload:" + keyId);
        role.put("Arn", "acs:ram::stand-in:role/dubbing-upload");
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("AccessKeyId", keyId);
        credentials.put("AccessKeySecret", secret);
        credentials.put("Expiration", format.format(new Date(System.currentTimeMillis() + minutes * 60000)));
        credentials.put("SecurityToken", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("RequestId", UUID.randomUUID().toString());
        data.put("AssumedRoleUser", role);
        data.put("Credentials", credentials);
        return BackendServer.ok(data);
    }

    /** PUT stores the object when signed with issued credentials; GET answers it; otherwise 404. */
    private static synchronized Object object(BackendServer.Request request) {
        if ("GET".equals(request.method)) {
            return OBJECTS.get(request.path);
        }
        String[] credentials = CREDENTIALS.get(request.headers.get("x-oss-security-token"));
        String resource = request.path.substring("/oss".length());
        String bucket = "/" + dubbing().getAsJsonObject("cloud").get("bucket").getAsString() + "/";
        if (!"PUT".equals(request.method) || credentials == null || !resource.startsWith(bucket)) {
            return null;
        }
        String stringToSign = "PUT\n" + request.headers.getOrDefault("content-md5", "") + "\n"
                + request.headers.getOrDefault("content-type", "") + "\n" + request.headers.get("date")
                + "\nx-oss-security-token:" + request.headers.get("x-oss-security-token") + "\n" + resource;
        if (!("OSS " + credentials[0] + ":" + sign(credentials[1], stringToSign)).equals(request.headers.get("authorization"))) {
            return null;
        }
        OBJECTS.put(request.path, request.raw);
        return "";
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed

    private static Object withStudent(BackendServer.Request request, Accounts.StudentHandler handler) {
        return Accounts.withStudent(request, Dubbing.class, handler);
    }

    private static JsonObject dubbing() {
        return sServer.seed().getAsJsonObject("dubbing");
    }

    private static JsonObject task(String resultId) {
        for (JsonElement element : dubbing().getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("result_id").getAsString().equals(resultId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject video(String videoKey) {
        for (JsonElement element : dubbing().getAsJsonArray("videos")) {
            if (element.getAsJsonObject().get("video_key").getAsString().equals(videoKey)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subtitle(JsonObject video, String id) {
        for (JsonElement element : video.getAsJsonArray("video_subtitle_list")) {
            if (element.getAsJsonObject().get("vsubtitle_id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The work on a task; a task the seed gives as finished starts with its file and scores. */
    private static Work work(JsonObject task) {
        return WORKS.computeIfAbsent(task.get("result_id").getAsString(), id -> {
            Work work = new Work();
            if (task.has("finished")) {
                JsonObject finished = task.getAsJsonObject("finished");
                work.finished = true;
                work.submitted = true;
                work.fileUrl = sServer.url() + finished.get("dubbing_file_url").getAsString();
                for (Map.Entry<String, JsonElement> score : finished.getAsJsonObject("scores").entrySet()) {
                    work.scores.put(score.getKey(), score.getValue().getAsString());
                }
            }
            return work;
        });
    }

    private static boolean done(JsonObject student, String videoKey) {
        for (JsonElement element : dubbing().getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("video_key").getAsString().equals(videoKey)
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())
                    && work(task).finished) {
                return true;
            }
        }
        return false;
    }

    private static String pathOf(String url) {
        return url.startsWith(sServer.url()) ? "/" + url.substring(sServer.url().length()) : url;
    }

    /** File paths in the seed are relative to the server; the app gets them as full URLs. */
    private static JsonElement withHost(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsString().startsWith("files/")) {
            return new com.google.gson.JsonPrimitive(sServer.url() + element.getAsString());
        }
        return element;
    }
}
