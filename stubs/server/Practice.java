/*
 * Backend stand-in for the practice tab and the network check: textbook versions and books, the
 * book each student chose per practice mode (is_expands "0" synchronous class, "1" listening and
 * speaking), units and lessons, a lesson's exercise categories and content, submitted practice and
 * the practice records, all from stubs/server/seed/practice.json and what the app posted. The
 * server root answers "ok" as the app's network check expects. The lessons' audio files are served
 * under /files (the data host), made as Reading makes the homework's.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Practice {

    private static final int PAGE_SIZE = 20;

    static void register(BackendServer server) {
        JsonObject seed = server.seed().getAsJsonObject("practice");
        // student id -> (is_expands -> book id): what the seed sets, then what the app posts
        Map<String, Map<String, String>> chosen = new HashMap<>();
        for (Map.Entry<String, JsonElement> student : seed.getAsJsonObject("current").entrySet()) {
            Map<String, String> books = new HashMap<>();
            for (Map.Entry<String, JsonElement> mode : student.getValue().getAsJsonObject().entrySet()) {
                books.put(mode.getKey(), mode.getValue().getAsString());
            }
            chosen.put(student.getKey(), books);
        }
        // student id -> records, newest first
        Map<String, List<JsonObject>> records = new HashMap<>();
        for (Map.Entry<String, JsonElement> student : seed.getAsJsonObject("records").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement record : student.getValue().getAsJsonArray()) {
                list.add(0, record.getAsJsonObject());
            }
            records.put(student.getKey(), list);
        }
        AtomicInteger nextRecord = new AtomicInteger(9100);

        // the server root (the API host itself), not the paths under it
        server.route("/", request -> request.path.equals("/") ? "ok" : null);
        // the lessons' audio, under the data host (base info's music_host, <server>/files): the text said, as Reading's
        for (int category = 1; category <= 4; category++) {
            for (JsonElement item : content(seed, category)) {
                JsonObject object = item.getAsJsonObject();
                byte[] wav = Reading.speech((object.has("text") ? object.get("text") : object.get("astring")).getAsString());
                server.route("/files" + audio(object).getAsString(), request -> wav);
            }
        }

        server.route("/user/school/getVersionBook", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            // the app sends its practice mode ("0"/"1") as period: versions offered in that mode
            JsonArray versions = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("versions")) {
                JsonObject version = element.getAsJsonObject();
                if (!contains(version.getAsJsonArray("expands"), request.param("period"))) {
                    continue;
                }
                JsonObject info = new JsonObject();
                info.add("version_id", version.get("version_id"));
                info.add("version_name", version.get("version_name"));
                info.add("version_period", version.get("version_period"));
                info.add("version_grades", version.get("books"));
                versions.add(info);
            }
            JsonObject group = new JsonObject();
            group.add("version_period_info", versions);
            JsonArray data = new JsonArray();
            data.add(group);
            return BackendServer.ok(data);
        });

        server.route("/training/base/setCurrentTextBook", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject version = version(seed, request.param("version_id"));
            if (version == null || book(version, request.param("book_id")) == null) {
                return BackendServer.fail(4004, "教材不存在");
            }
            chosen.computeIfAbsent(id(student), k -> new HashMap<>())
                    .put(request.param("is_expands"), request.param("book_id"));
            return BackendServer.ok(true);
        });

        server.route("/training/base/getCurrentTextBook", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            String mode = request.param("is_expands");
            String bookId = chosen.getOrDefault(id(student), new HashMap<>()).get(mode);
            JsonObject info = new JsonObject();
            info.addProperty("id", "");
            for (JsonElement element : seed.getAsJsonArray("versions")) {
                JsonObject book = book(element.getAsJsonObject(), bookId);
                if (book != null) {
                    info.addProperty("id", id(student) + "-" + mode);
                    info.addProperty("book_id", bookId);
                    info.addProperty("version_id", element.getAsJsonObject().get("version_id").getAsString());
                    info.add("version_name", element.getAsJsonObject().get("version_name"));
                    info.add("content_name", book.get("content_name"));
                }
            }
            return BackendServer.ok(info);
        });

        server.route("/training/book/getlessons", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            return BackendServer.ok(units(seed, request.param("book_id"), null));
        });

        server.route("/training/book/get-cbook-list", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            return BackendServer.ok(units(seed, request.param("book_id"), request.param("category")));
        });

        server.route("/training/book/category", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject lesson = lesson(seed, request.param("lesson_id"));
            if (lesson == null) {
                return BackendServer.fail(4004, "课程不存在");
            }
            JsonArray data = new JsonArray();
            for (JsonElement category : lesson.getAsJsonArray("categories")) {
                JsonObject item = new JsonObject();
                item.add("category", category);
                item.add("name", seed.getAsJsonObject("category_names").get(category.getAsString()));
                item.add("lesson_id", lesson.get("lesson_id"));
                item.addProperty("book_id", request.param("book_id"));
                JsonArray audio = new JsonArray();
                for (JsonElement entry : content(seed, category.getAsInt())) {
                    audio.add(audio(entry.getAsJsonObject()));
                }
                item.add("proLoads", audio);
                data.add(item);
            }
            return BackendServer.ok(data);
        });

        server.route("/training/lessons/getcontent", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject lesson = lesson(seed, request.param("lesson_id"));
            int type = Integer.parseInt(request.param("type"));
            if (lesson == null || !contains(lesson.getAsJsonArray("categories"), String.valueOf(type))) {
                return BackendServer.fail(4004, "课程没有该题型");
            }
            JsonObject all = seed.getAsJsonObject("content");
            Object data;
            if (type == 3) {
                data = all.get("text");
            } else if (type == 4) {
                // role play: the dialogue keyed by the lesson id
                JsonObject byLesson = new JsonObject();
                byLesson.add(request.param("lesson_id"), all.get("roleplay"));
                data = byLesson;
            } else {
                data = all.get(type == 1 ? "words" : "sentences");
            }
            return BackendServer.ok(data);
        });

        server.route("/training/lessons/saveContent", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject lesson = lesson(seed, request.param("lesson_id"));
            int category = Integer.parseInt(request.param("category"));
            JsonObject record = new JsonObject();
            record.addProperty("recordId", String.valueOf(nextRecord.incrementAndGet()));
            record.addProperty("title", lesson == null ? "" : lesson.get("unit_name").getAsString() + lesson.get("aname").getAsString());
            record.addProperty("lesson_id", request.param("lesson_id"));
            record.addProperty("category", category);
            record.addProperty("score", score(request.form));
            record.add("memo", seed.getAsJsonObject("category_names").get(String.valueOf(category)));
            record.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            record.add("answers", server.gson.toJsonTree(request.form));
            records.computeIfAbsent(id(student), k -> new ArrayList<>()).add(0, record);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recordId", record.get("recordId").getAsString());
            data.put("category", String.valueOf(category));
            data.put("score", record.get("score").getAsString());
            data.put("memo", record.get("memo").getAsString());
            return BackendServer.ok(data);
        });

        server.route("/training/record/list", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            List<JsonObject> list = records.getOrDefault(id(student), new ArrayList<>());
            int page = Integer.parseInt(request.param("page"));
            int from = Math.min((page - 1) * PAGE_SIZE, list.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", list.size());
            data.put("data", list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
            return BackendServer.ok(data);
        });

        server.route("/training/record/detail", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            for (JsonObject record : records.getOrDefault(id(student), new ArrayList<>())) {
                if (record.get("recordId").getAsString().equals(request.param("record_id"))) {
                    return BackendServer.ok(detail(seed, record));
                }
            }
            return BackendServer.fail(4004, "记录不存在");
        });
    }

    private static String id(JsonObject student) {
        return student.get("id").getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject version(JsonObject seed, String versionId) {
        for (JsonElement element : seed.getAsJsonArray("versions")) {
            if (element.getAsJsonObject().get("version_id").getAsString().equals(versionId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject book(JsonObject version, String bookId) {
        for (JsonElement element : version.getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("content_id").getAsString().equals(bookId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The book's units; with a category, each unit keeps only the lessons that have it. */
    private static JsonArray units(JsonObject seed, String bookId, String category) {
        JsonArray result = new JsonArray();
        JsonElement units = seed.getAsJsonObject("units").get(bookId);
        if (units == null) {
            return result;
        }
        for (JsonElement element : units.getAsJsonArray()) {
            JsonObject unit = element.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("unit_id", unit.get("unit_id"));
            out.add("unit_name", unit.get("unit_name"));
            out.addProperty("book_id", bookId);
            JsonArray lessons = new JsonArray();
            for (JsonElement lesson : unit.getAsJsonArray("lessons")) {
                if (category == null || contains(lesson.getAsJsonObject().getAsJsonArray("categories"), category)) {
                    JsonObject l = new JsonObject();
                    l.add("lesson_id", lesson.getAsJsonObject().get("lesson_id"));
                    l.add("aname", lesson.getAsJsonObject().get("aname"));
                    l.add("lesson_type", lesson.getAsJsonObject().get("lesson_type"));
                    lessons.add(l);
                }
            }
            out.add("lessons", lessons);
            result.add(out);
        }
        return result;
    }

    /** The lesson with its unit's name (unit_name) added, or null. */
    private static JsonObject lesson(JsonObject seed, String lessonId) {
        for (Map.Entry<String, JsonElement> book : seed.getAsJsonObject("units").entrySet()) {
            for (JsonElement unit : book.getValue().getAsJsonArray()) {
                for (JsonElement lesson : unit.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (lesson.getAsJsonObject().get("lesson_id").getAsString().equals(lessonId)) {
                        JsonObject copy = lesson.getAsJsonObject().deepCopy();
                        copy.add("unit_name", unit.getAsJsonObject().get("unit_name"));
                        return copy;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A record's answer details, in the shapes the app reads by category: 1 and 2 the words or
     * sentences answered, 3 the text, each item (a paragraph) with its answer (score, quality); 4 a
     * section per part of the dialogue, with its lines answered (quality, the recording's token_id
     * and sound, as Exercises serves a homework's role play).
     */
    private static JsonElement detail(JsonObject seed, JsonObject record) {
        Map<String, JsonObject> answers = new HashMap<>();
        JsonObject form = record.has("answers") ? record.getAsJsonObject("answers") : new JsonObject();
        for (int i = 0; form.has("answers[" + i + "][content_id]"); i++) {
            JsonObject answer = new JsonObject();
            answer.add("score", form.get("answers[" + i + "][score]"));
            answer.add("quality", form.get("answers[" + i + "][quality]"));
            answers.put(form.get("answers[" + i + "][content_id]").getAsString(), answer);
        }
        int category = record.get("category").getAsInt();
        JsonObject all = seed.getAsJsonObject("content").deepCopy();
        JsonArray items = new JsonArray();
        if (category == 3) {
            for (JsonElement part : all.getAsJsonObject("text").getAsJsonArray("content")) {
                for (JsonElement duan : part.getAsJsonObject().getAsJsonArray("duan")) {
                    for (JsonElement sentence : duan.getAsJsonObject().getAsJsonArray("sentence")) {
                        JsonObject answer = answers.get(sentence.getAsJsonObject().get("id").getAsString());
                        if (answer != null) {
                            duan.getAsJsonObject().add("answer", answer);
                        }
                    }
                }
            }
            return all.get("text");
        }
        if (category == 4) {
            for (JsonElement part : all.getAsJsonArray("roleplay")) {
                JsonArray lines = new JsonArray();
                for (JsonElement element : part.getAsJsonObject().getAsJsonArray("dialog")) {
                    JsonObject line = element.getAsJsonObject();
                    JsonObject answer = answers.get(line.get("id").getAsString());
                    if (answer != null) {
                        JsonObject evaluation = JsonParser.parseString(answer.get("quality").getAsString()).getAsJsonObject();
                        line.add("quality", answer.get("quality"));
                        line.add("token_id", evaluation.get("tokenId"));
                        line.add("sound", evaluation.get("audioUrl"));
                        lines.add(line);
                    }
                }
                if (lines.size() > 0) {
                    JsonObject section = new JsonObject();
                    section.add("sentence", lines);
                    JsonArray sections = new JsonArray();
                    sections.add(section);
                    JsonObject item = new JsonObject();
                    item.add("section", sections);
                    items.add(item);
                }
            }
        } else {
            for (JsonElement item : all.getAsJsonArray(category == 1 ? "words" : "sentences")) {
                JsonObject answer = answers.get(item.getAsJsonObject().get("id").getAsString());
                if (answer != null) {
                    item.getAsJsonObject().add("answer", answer);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** An item's audio path, relative to the data host. */
    private static JsonElement audio(JsonObject item) {
        return item.has("sound") ? item.get("sound") : item.get("sound_eng_url");
    }

    /** The items of one category (words, sentences, text sentences, dialogue lines); every lesson shares the seed's content. */
    private static JsonArray content(JsonObject seed, int category) {
        JsonObject all = seed.getAsJsonObject("content");
        JsonArray items = new JsonArray();
        if (category == 1 || category == 2) {
            items.addAll(all.getAsJsonArray(category == 1 ? "words" : "sentences"));
        } else if (category == 3) {
            for (JsonElement part : all.getAsJsonObject("text").getAsJsonArray("content")) {
                for (JsonElement duan : part.getAsJsonObject().getAsJsonArray("duan")) {
                    items.addAll(duan.getAsJsonObject().getAsJsonArray("sentence"));
                }
            }
        } else {
            for (JsonElement role : all.getAsJsonArray("roleplay")) {
                items.addAll(role.getAsJsonObject().getAsJsonArray("dialog"));
            }
        }
        return items;
    }

    /**
     * The practice score: the mean of the item scores posted (every form field whose name ends
     * with "[score]" or is "score"), rounded; 0 when none was posted.
     */
    static int score(Map<String, String> form) {
        int sum = 0;
        int count = 0;
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getKey().endsWith("[score]") || field.getKey().equals("score")) {
                sum += Math.round(Float.parseFloat(field.getValue()));
                count++;
            }
        }
        return count == 0 ? 0 : Math.round((float) sum / count);
    }
}
