/*
 * Backend stand-in: the mock-exam tab. Filter conditions, the albums (speaking-and-listening and
 * listening-only) filtered by area, grade, type and the student's status, an album's papers, the
 * cities, the student's unfinished and completed papers with score polling, the transcript of a
 * completed paper and redo, which clears that result and hands out a new unfinished one. Records
 * live in memory, seeded from seed/mockexam.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MockExam {

    static final int PAGE_SIZE = 10;

    static final List<JsonObject> RECORDS = new ArrayList<>();
    static final AtomicInteger NEXT_ID = new AtomicInteger(9500);

    static void register(BackendServer server) {
        synchronized (RECORDS) {
            RECORDS.clear();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA).format(new Date());
            for (JsonElement element : server.seed().getAsJsonArray("mock_records")) {
                JsonObject record = element.getAsJsonObject().deepCopy();
                if (record.has("pending")) {
                    // 刚交卷、还在出分
                    record.addProperty("exaEnddate", now);
                }
                RECORDS.add(record);
            }
        }
        server.route("/examination/pager/condition", request -> Accounts.student(request) == null
                ? Accounts.tokenInvalid() : BackendServer.ok(server.seed().get("mock_conditions")));
        server.route("/examination/pager/filter", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            int kind = Integer.parseInt(request.param("type_speak_listen"));
            JsonArray albums = new JsonArray();
            for (JsonElement element : server.seed().getAsJsonArray("mock_albums")) {
                JsonObject album = element.getAsJsonObject();
                if (album.get("type_speak_listen").getAsInt() == kind
                        && matches(request, "area", album.get("area").getAsInt())
                        && matches(request, "grade", album.get("grade").getAsInt())
                        && matches(request, "type", album.get("type").getAsInt())
                        && matches(request, "status", done(student, album) ? 2 : 1)) {
                    JsonObject item = new JsonObject();
                    item.add("id", album.get("id"));
                    item.add("name", album.get("name"));
                    item.add("vip", album.get("vip"));
                    albums.add(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(kind == 1 ? "freeAlbums" : "freeAlbumsListen", albums);
            return BackendServer.ok(data);
        });
        server.route("/student/pager/album", request -> {
            JsonObject student = Accounts.student(request);
            JsonObject album = find(server.seed().getAsJsonArray("mock_albums"), request.param("aid"));
            if (album == null) {
                return BackendServer.fail(404, "专辑不存在");
            }
            JsonObject detail = new JsonObject();
            detail.add("name", album.get("name"));
            JsonArray papers = new JsonArray();
            for (JsonElement id : album.getAsJsonArray("papers")) {
                JsonObject paper = find(server.seed().getAsJsonArray("mock_papers"), id.getAsString());
                JsonObject item = new JsonObject();
                item.add("paperId", paper.get("id"));
                item.add("name", paper.get("name"));
                item.add("tag", paper.get("tag"));
                item.addProperty("isTest", student != null && completed(student, id.getAsString()) ? 1 : 0);
                papers.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("albumDetail", detail);
            data.put("albumPaper", papers);
            return BackendServer.ok(data);
        });
        server.route("/examination/pager/screening", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject cities = server.seed().getAsJsonObject("mock_cities");
            JsonObject current = new JsonObject();
            JsonElement area = cities.getAsJsonObject("current").get(student.get("id").getAsString());
            current.add("area", area == null ? new JsonArray() : area);
            JsonObject dic = new JsonObject();
            dic.add("area", cities.get("areas"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("curCondition", current);
            data.put("dicCondition", dic);
            return BackendServer.ok(data);
        });
        server.route("/examination/pager/unfinishedPaper", request -> records(server, request, false));
        server.route("/examination/pager/completedPaper", request -> records(server, request, true));
        server.route("/student/pager/haveScore", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject record = record(student, "taskId", request.param("task_id"));
            if (record == null) {
                return BackendServer.fail(404, "记录不存在");
            }
            synchronized (RECORDS) {
                // 出分要等几次查询：pending 是还要等的次数
                if (record.has("pending")) {
                    int left = record.get("pending").getAsInt() - 1;
                    if (left > 0) {
                        record.addProperty("pending", left);
                    } else {
                        record.remove("pending");
                    }
                }
            }
            return BackendServer.ok(row(server, record));
        });
        server.route("/examination/pager/transcript", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject record = record(student, "id", request.param("result_id"));
            if (record == null || !record.get("completed").getAsBoolean()) {
                return BackendServer.fail(404, "成绩不存在");
            }
            return BackendServer.ok(transcript(server, student, record));
        });
        server.route("/usertask/unfinished/redo-homework", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject record = record(student, "id", request.param("result_id"));
            if (record == null || !record.get("completed").getAsBoolean()) {
                return null;
            }
            JsonObject redo = new JsonObject();
            synchronized (RECORDS) {
                // 重做：清除这次成绩，换成一份新的未完成记录
                RECORDS.remove(record);
                redo.addProperty("student_id", student.get("id").getAsString());
                redo.addProperty("id", String.valueOf(NEXT_ID.incrementAndGet()));
                redo.addProperty("taskId", String.valueOf(NEXT_ID.incrementAndGet()));
                redo.add("pagerId", record.get("pagerId"));
                redo.addProperty("completed", false);
                redo.addProperty("exaEnddate", "");
                RECORDS.add(redo);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_id", redo.get("taskId").getAsString());
            data.put("name", paper(server, record).get("name").getAsString());
            data.put("result_id", redo.get("id").getAsString());
            return BackendServer.ok(data);
        });
    }

    /** A condition value "0" (or none) means all. */
    private static boolean matches(BackendServer.Request request, String name, int value) {
        String wanted = request.param(name);
        return wanted == null || "0".equals(wanted) || Integer.parseInt(wanted) == value;
    }

    private static boolean done(JsonObject student, JsonObject album) {
        for (JsonElement id : album.getAsJsonArray("papers")) {
            if (completed(student, id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean completed(JsonObject student, String paperId) {
        synchronized (RECORDS) {
            for (JsonObject record : RECORDS) {
                if (owns(student, record) && record.get("completed").getAsBoolean()
                        && record.get("pagerId").getAsString().equals(paperId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean owns(JsonObject student, JsonObject record) {
        return record.get("student_id").getAsString().equals(student.get("id").getAsString());
    }

    private static JsonObject record(JsonObject student, String key, String value) {
        synchronized (RECORDS) {
            for (JsonObject record : RECORDS) {
                if (owns(student, record) && record.get(key).getAsString().equals(value)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject paper(BackendServer server, JsonObject record) {
        return find(server.seed().getAsJsonArray("mock_papers"), record.get("pagerId").getAsString());
    }

    /** One page of the student's unfinished or completed papers, newest first. */
    private static Object records(BackendServer server, BackendServer.Request request, boolean completed) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        List<Object> rows = new ArrayList<>();
        synchronized (RECORDS) {
            for (int i = RECORDS.size() - 1; i >= 0; i--) {
                JsonObject record = RECORDS.get(i);
                if (owns(student, record) && record.get("completed").getAsBoolean() == completed) {
                    rows.add(row(server, record));
                }
            }
        }
        int page = Integer.parseInt(request.param("page"));
        int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
        return BackendServer.ok(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
    }

    /** A record as the lists and haveScore answer it; a completed one has a score once scored. */
    private static JsonObject row(BackendServer server, JsonObject record) {
        JsonObject row = new JsonObject();
        row.add("id", record.get("id"));
        row.add("taskId", record.get("taskId"));
        row.add("pagerId", record.get("pagerId"));
        row.add("name", paper(server, record).get("name"));
        row.add("exaEnddate", record.get("exaEnddate"));
        boolean scored = record.get("completed").getAsBoolean() && !record.has("pending");
        row.addProperty("scoreStatus", scored ? 1 : 0);
        row.addProperty("score", scored ? format(sum(record.getAsJsonArray("scores"))) : "");
        return row;
    }

    private static JsonObject transcript(BackendServer server, JsonObject student, JsonObject record) {
        JsonObject paper = paper(server, record);
        JsonArray categories = new JsonArray();
        double total = 0;
        JsonArray scores = record.getAsJsonArray("scores");
        JsonArray parts = paper.getAsJsonArray("categories");
        for (int i = 0; i < parts.size(); i++) {
            JsonObject part = parts.get(i).getAsJsonObject();
            JsonObject category = new JsonObject();
            category.add("name", part.get("name"));
            category.add("score", scores.get(i));
            category.add("totalScore", part.get("totalScore"));
            categories.add(category);
            total += part.get("totalScore").getAsDouble();
        }
        String resultDate = record.get("resultdate").getAsString();
        boolean published = resultDate.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())) < 0;
        JsonObject task = new JsonObject();
        task.addProperty("resultdate", resultDate);
        task.addProperty("resultdateEnd", published ? "1" : "0");
        JsonObject body = new JsonObject();
        body.add("id", paper.get("id"));
        body.addProperty("totalScore", total);
        body.addProperty("myScore", format(sum(scores)));
        body.add("memo", record.get("memo"));
        body.add("canRedo", record.get("canRedo"));
        JsonObject data = new JsonObject();
        data.add("task", task);
        data.addProperty("isVip", student.get("is_vip").getAsInt());
        data.add("paper", body);
        data.add("category", categories);
        return data;
    }

    private static double sum(JsonArray scores) {
        double sum = 0;
        for (JsonElement score : scores) {
            sum += score.getAsDouble();
        }
        return sum;
    }

    private static String format(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }
}
