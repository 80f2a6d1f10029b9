/*
 * Backend stand-in: taking a mock exam (seed/exam.json, the papers' bodies; names and parts come
 * from mockexam.json's mock_papers where the paper is there). It answers
 * - the answer home's summary of a paper (name, full marks, note, each part's full marks);
 * - publish (a self-practice task for a paper: the student's unfinished record of that paper, or a
 *   new one in the mock-exam records) and start (the record's result id, the paper's time limit in
 *   seconds and the hand-in time, now plus that limit);
 * - the paper body by version: /exam/newpaper/view (v1: paperDetailData and the pages of items,
 *   without the answer keys and points) and /examination/pager/view (v0: the node list); the media
 *   in a body are served under /files/exam/, each named by the checksum the app checks
 *   (md5 of the md5 of the file's bytes, as PagerVersionHelper.checkFileCorrect computes it);
 * - /examination/task: the answers of a submission are kept by problem id; the last one
 *   (completed "1") scores the paper - a choice or a blank against its key (full points or none), a
 *   recorded answer by the evaluation cloud's score of its record (EngineCloud, points x overall /
 *   100) - marks the record completed with the parts' scores (scored after one haveScore poll) and,
 *   for a homework task whose total is below its result_require, answers code 3002;
 * - /student/task/result-status: state -1 for a result the server already has in full, else 0.
 * Tests may make the next submissions fail (failSubmits, answered status 500), as a busy server does.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Exam {

    /** How many of the next /examination/task submissions fail (tests only). */
    public static volatile int failSubmits = 0;

    private static BackendServer sServer;
    /** result id -> (problem id -> {result, record_id}) */
    private static final Map<String, Map<String, JsonObject>> ANSWERS = new HashMap<>();
    /** served name (checksum + extension) -> seed file */
    private static final Map<String, File> MEDIA = new HashMap<>();

    static void register(BackendServer server) throws IOException {
        sServer = server;
        EngineCloud.start();
        synchronized (ANSWERS) {
            ANSWERS.clear();
        }
        failSubmits = 0;
        server.route("/examination/pager/summary", request -> withStudent(request, student -> summary(request)));
        server.route("/examination/task/publish", request -> withStudent(request, student -> publish(request, student)));
        server.route("/examination/task/start", request -> withStudent(request, student -> start(request, student)));
        server.route("/exam/newpaper/view", request -> withStudent(request, student -> viewV1(request)));
        server.route("/examination/pager/view", request -> withStudent(request, student -> viewV0(request)));
        server.route("/examination/task", request -> {
            JsonObject student = Accounts.student(request);
            return student == null ? null : submit(request, student);
        });
        server.route("/student/task/result-status", request -> withStudent(request, student -> resultStatus(request, student)));
        server.route("/files/exam/", request -> {
            File file = MEDIA.get(request.path.substring("/files/exam/".length()));
            try {
                return file == null ? null : Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return null;
            }
        });
    }

    private static Object withStudent(BackendServer.Request request, Accounts.StudentHandler handler) {
        JsonObject student = Accounts.student(request);
        return student == null ? Accounts.tokenInvalid() : handler.handle(student);
    }

    private static JsonObject paper(String paperId) {
        JsonObject papers = sServer.seed().getAsJsonObject("exam_papers");
        return paperId != null && papers.has(paperId) ? papers.getAsJsonObject(paperId) : null;
    }

    /** The paper as the mock-exam tab lists it (name, tag, parts), or null. */
    private static JsonObject mockPaper(String paperId) {
        for (JsonElement element : sServer.seed().getAsJsonArray("mock_papers")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(paperId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray parts(String paperId) {
        JsonObject mock = mockPaper(paperId);
        return mock != null ? mock.getAsJsonArray("categories") : paper(paperId).getAsJsonArray("categories");
    }

    private static Object summary(BackendServer.Request request) {
        String paperId = request.param("paper_id");
        JsonObject paper = paper(paperId);
        if (paper == null) {
            return BackendServer.fail(404, "试卷不存在");
        }
        JsonObject mock = mockPaper(paperId);
        double total = 0;
        JsonArray categories = new JsonArray();
        for (JsonElement element : parts(paperId)) {
            JsonObject category = new JsonObject();
            category.add("name", element.getAsJsonObject().get("name"));
            category.add("totalScore", element.getAsJsonObject().get("totalScore"));
            categories.add(category);
            total += element.getAsJsonObject().get("totalScore").getAsDouble();
        }
        JsonObject body = new JsonObject();
        body.addProperty("id", paperId);
        body.add("name", mock != null ? mock.get("name") : paper.get("name"));
        body.addProperty("totalScore", total);
        body.add("memo", paper.get("memo"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("paper", body);
        data.put("category", categories);
        return BackendServer.ok(data);
    }

    /** The student's unfinished record of the paper, or a new one. */
    private static Object publish(BackendServer.Request request, JsonObject student) {
        String paperId = request.param("paper_id");
        if (paper(paperId) == null || mockPaper(paperId) == null) {
            return BackendServer.fail(404, "试卷不存在");
        }
        String studentId = student.get("id").getAsString();
        JsonObject found = null;
        synchronized (MockExam.RECORDS) {
            for (JsonObject record : MockExam.RECORDS) {
                if (record.get("student_id").getAsString().equals(studentId) && !record.get("completed").getAsBoolean()
                        && record.get("pagerId").getAsString().equals(paperId)) {
                    found = record;
                }
            }
            if (found == null) {
                found = new JsonObject();
                found.addProperty("student_id", studentId);
                found.addProperty("id", String.valueOf(MockExam.NEXT_ID.incrementAndGet()));
                found.addProperty("taskId", String.valueOf(MockExam.NEXT_ID.incrementAndGet()));
                found.addProperty("pagerId", paperId);
                found.addProperty("completed", false);
                found.addProperty("exaEnddate", "");
                MockExam.RECORDS.add(found);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("taskId", found.get("taskId").getAsString());
        return BackendServer.ok(data);
    }

    private static Object start(BackendServer.Request request, JsonObject student) {
        String taskId = request.param("task_id");
        JsonObject record = mockRecord(student, "taskId", taskId);
        String resultId;
        String paperId;
        if (record != null) {
            resultId = record.get("id").getAsString();
            paperId = record.get("pagerId").getAsString();
        } else {
            JsonObject task = homeworkTask(taskId);
            if (task == null) {
                return BackendServer.fail(404, "任务不存在");
            }
            resultId = task.get("id").getAsString();
            paperId = task.get("pager_id").getAsString();
        }
        long time = paper(paperId).get("time").getAsLong();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resultId", resultId);
        data.put("time", time);
        data.put("endDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + time * 1000)));
        return BackendServer.ok(data);
    }

    private static JsonObject mockRecord(JsonObject student, String key, String value) {
        synchronized (MockExam.RECORDS) {
            for (JsonObject record : MockExam.RECORDS) {
                if (record.get("student_id").getAsString().equals(student.get("id").getAsString())
                        && record.get(key).getAsString().equals(value)) {
                    return record;
                }
            }
        }
        return null;
    }

    /** A homework task of category 90/91 (a mock exam set by the teacher), or null. */
    private static JsonObject homeworkTask(String taskId) {
        for (JsonElement element : sServer.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("task_id").getAsString().equals(taskId)
                    && ("90".equals(task.get("category").getAsString()) || "91".equals(task.get("category").getAsString()))) {
                return task;
            }
        }
        return null;
    }

    private static Object viewV1(BackendServer.Request request) {
        String paperId = request.param("paper_id");
        JsonObject paper = paper(paperId);
        if (paper == null || !paper.has("pages")) {
            return BackendServer.fail(404, "试卷不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("id", paperId);
        detail.add("process_control", paper.get("process_control"));
        JsonArray pages = new JsonArray();
        for (JsonElement page : paper.getAsJsonArray("pages")) {
            JsonArray items = new JsonArray();
            for (JsonElement element : page.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                // 答案和分值不发给答题端
                item.remove("key");
                item.remove("score");
                item.remove("part");
                item.addProperty("paper_id", paperId);
                for (String media : new String[]{"audio_url", "video_url"}) {
                    if (item.has(media)) {
                        item.addProperty(media, mediaUrl(item.get(media).getAsString()));
                    }
                }
                items.add(item);
            }
            pages.add(items);
        }
        JsonObject data = new JsonObject();
        data.add("paperDetailData", detail);
        data.add("paperPageList", pages);
        return BackendServer.ok(data);
    }

    private static Object viewV0(BackendServer.Request request) {
        JsonObject paper = paper(request.param("paper_id"));
        if (paper == null || !paper.has("v0")) {
            return BackendServer.fail(404, "试卷不存在");
        }
        return BackendServer.ok(paper.get("v0"));
    }

    /** The full URL of a seed file, named by its checksum. */
    private static String mediaUrl(String seedPath) {
        File file = new File(System.getProperty("caidou.seed", "stubs/server/seed"), seedPath);
        try {
            String name = md5(md5(Files.readAllBytes(file.toPath())).getBytes("UTF-8"))
                    + seedPath.substring(seedPath.lastIndexOf('.'));
            synchronized (MEDIA) {
                MEDIA.put(name, file);
            }
            return sServer.url() + "files/exam/" + name;
        } catch (IOException e) {
            return sServer.url() + seedPath;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers only the mock exams' results (a mock-exam record or a homework mock task); null for others. */
    private static Object submit(BackendServer.Request request, JsonObject student) {
        String resultId = request.param("result_id");
        String taskId = request.param("task_id");
        JsonObject record = mockRecord(student, "id", resultId);
        JsonObject task = record == null ? homeworkTask(taskId) : null;
        if (record == null && task == null) {
            return null;
        }
        synchronized (Exam.class) {
            if (failSubmits > 0) {
                failSubmits--;
                return BackendServer.fail(500, "服务器繁忙，请稍后再试");
            }
        }
        String paperId = record != null ? record.get("pagerId").getAsString() : task.get("pager_id").getAsString();
        Map<String, JsonObject> answers;
        synchronized (ANSWERS) {
            answers = ANSWERS.computeIfAbsent(resultId, k -> new HashMap<>());
            for (int i = 0; request.param("answers[" + i + "][problem_id]") != null; i++) {
                JsonObject answer = new JsonObject();
                answer.addProperty("result", request.param("answers[" + i + "][result]"));
                answer.addProperty("record_id", request.param("record_id"));
                answers.put(request.param("answers[" + i + "][problem_id]"), answer);
            }
        }
        Map<String, Object> envelope = BackendServer.ok("");
        if ("1".equals(request.param("completed"))) {
            double[] scores = score(paperId, answers);
            double total = 0;
            JsonArray partScores = new JsonArray();
            for (double score : scores) {
                partScores.add(format(score));
                total += score;
            }
            if (record != null) {
                synchronized (MockExam.RECORDS) {
                    Date now = new Date();
                    record.addProperty("completed", true);
                    record.addProperty("exaEnddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA).format(now));
                    record.addProperty("resultdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
                    record.add("scores", partScores);
                    record.addProperty("memo", "");
                    record.addProperty("canRedo", 1);
                    // 出分要等一次查询
                    record.addProperty("pending", 1);
                }
            } else if (total < task.get("result_require").getAsDouble()) {
                envelope.put("code", String.valueOf(Homework.REDO_REQUIRED));
            }
        }
        return envelope;
    }

    /** Each part's score: keyed answers right or wrong, recorded answers by the cloud's score. */
    private static double[] score(String paperId, Map<String, JsonObject> answers) {
        double[] scores = new double[parts(paperId).size()];
        for (JsonElement page : paper(paperId).getAsJsonArray("pages")) {
            for (JsonElement element : page.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonObject answer = answers.get(item.get("id").getAsString());
                if (!item.has("score") || answer == null) {
                    continue;
                }
                double points = item.get("score").getAsDouble();
                double got;
                if (item.has("key")) {
                    String result = answer.get("result").getAsString().trim();
                    got = result.equalsIgnoreCase(item.get("key").getAsString()) ? points : 0;
                } else {
                    EngineCloud.Score cloud = EngineCloud.score(answer.get("record_id").getAsString());
                    got = cloud == null ? 0 : Math.round(points * cloud.overall / 10.0) / 10.0;
                }
                scores[item.get("part").getAsInt()] += got;
            }
        }
        return scores;
    }

    private static Object resultStatus(BackendServer.Request request, JsonObject student) {
        List<Object> states = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(request.param("result_id_list")).getAsJsonArray()) {
            JsonObject record = mockRecord(student, "id", id.getAsString());
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("id", Integer.parseInt(id.getAsString()));
            state.put("state", record != null && record.get("completed").getAsBoolean() ? -1 : 0);
            states.add(state);
        }
        return BackendServer.ok(states);
    }

    private static String format(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }
}
