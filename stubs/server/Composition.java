/*
 * Backend stand-in for composition correction, and for the two outside services the app calls for it:
 * - the app backend: correction quota, saved corrections and their revisions, and what the composition
 *   homework screens read of Homework's writing tasks (category 186): the question, and once the task
 *   is finished the answer with its score (Homework keeps the answers, scores the submits, redoes);
 * - the OCR service (ocr.textscan.example, /index.php/Controller/getOcrResult): it "reads" a picture by
 *   its own rule: a picture with the proportions of one of its pages (seed/composition/<name>.png) holds
 *   the text of the file beside it (<name>.txt); any other picture holds no text;
 * - the essay-correction service (api.example, /api/v3/authorize, essayEvalute, essayEvaluteGec): it
 *   checks the signature with the app's engine key and secret from the seed, and corrects an essay by
 *   the rule list in seed/composition.json (substitution, spelling, insertion), scoring 100 less 5 a
 *   mistake.
 * The app reaches the two outside hosts through its setting SpotHostConfig (OCR_HOST, ESSAY_HOST).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class Composition {


    /** A saved correction: the latest body_text and the composResponse of each later revision. */
    static class Record {
        String id;
        String studentId;
        String warrantId;
        String bodyText;
        final List<String> revisions = new ArrayList<>();
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> WARRANTS = new ConcurrentHashMap<>();
    private static final AtomicInteger RECORD_IDS = new AtomicInteger();
    private static final AtomicInteger WARRANT_IDS = new AtomicInteger();

    static void register(BackendServer server) {
        reset();
        registerCorrecting(server);
        registerOcr(server);
        registerEssay(server);
        registerWorks(server);
    }

    /** Forgets every correction and warrant, as a freshly started server. */
    public static void reset() {
        RECORDS.clear();
        WARRANTS.clear();
        RECORD_IDS.set(0);
        WARRANT_IDS.set(0);
    }

    // ---------------------------------------------------------------- app backend: corrections

    private static void registerCorrecting(BackendServer server) {
        // "in progress": a saved correction whose latest version still has mistakes not put right
        server.route("/student/correcting/correcting-numbers", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            int count = 0;
            for (Record record : recordsOf(student)) {
                if (mistakesLeft(JsonParser.parseString(record.bodyText).getAsJsonObject()) > 0) {
                    count++;
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("correctingNumbers", count);
            return BackendServer.ok(data);
        });
        server.route("/student/correcting/correcting-numbers-save", request ->
                Accounts.student(request) == null ? Accounts.tokenInvalid() : BackendServer.ok(true));
        // a submission carrying the warrant of an earlier record (the same correction session, or a
        // record opened again) is a revision of that record; c_id other than "0" names the record
        server.route("/student/correcting/submit", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(request.param("body_text")).getAsJsonObject();
            } catch (RuntimeException e) {
                return BackendServer.fail(4002, "提交的内容不是批改结果");
            }
            if (!body.has("composResponse")) {
                return BackendServer.fail(4002, "提交的内容不是批改结果");
            }
            JsonObject compos = body.getAsJsonObject("composResponse");
            String warrant = compos.has("request") && compos.getAsJsonObject("request").has("warrant_id")
                    ? compos.getAsJsonObject("request").get("warrant_id").getAsString() : "";
            String cId = request.param("c_id");
            Record record = null;
            for (Record r : recordsOf(student)) {
                if (r.id.equals(cId) || (!warrant.isEmpty() && r.warrantId.equals(warrant))) {
                    record = r;
                }
            }
            if (record == null) {
                record = new Record();
                record.id = "c" + RECORD_IDS.incrementAndGet();
                record.studentId = student.get("id").getAsString();
                record.warrantId = warrant;
                RECORDS.add(record);
            } else {
                record.revisions.add(compos.toString());
            }
            record.bodyText = request.param("body_text");
            Map<String, Object> data = new HashMap<>();
            data.put("c_id", record.id);
            return BackendServer.ok(data);
        });
        server.route("/student/correcting/correcting-record", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            List<Record> records = recordsOf(student);
            for (int i = records.size() - 1; i >= 0; i--) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", records.get(i).id);
                item.put("body_text", records.get(i).bodyText);
                list.add(item);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("correcting_record", list);
            return BackendServer.ok(data);
        });
        // each revision's body_text is the correction it was made from
        server.route("/student/correcting/modify-record", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Record record : recordsOf(student)) {
                if (record.id.equals(request.param("c_id"))) {
                    for (String revision : record.revisions) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("body_text", revision);
                        list.add(item);
                    }
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("edit_record", list);
            return BackendServer.ok(data);
        });
    }

    private static List<Record> recordsOf(JsonObject student) {
        List<Record> list = new ArrayList<>();
        synchronized (RECORDS) {
            for (Record record : RECORDS) {
                if (record.studentId.equals(student.get("id").getAsString())) {
                    list.add(record);
                }
            }
        }
        return list;
    }

    /** Mistakes left in a saved body_text: those marked 0 in correctInfo, else all the engine found. */
    static int mistakesLeft(JsonObject body) {
        if (body.has("correctInfo")) {
            int left = 0;
            for (JsonElement info : body.getAsJsonArray("correctInfo")) {
                if (info.getAsJsonObject().get("error_status").getAsInt() == 0) {
                    left++;
                }
            }
            return left;
        }
        JsonElement response = body.getAsJsonObject("composResponse").get("response");
        JsonArray sentences = response.isJsonArray() ? response.getAsJsonArray()
                : response.getAsJsonObject().getAsJsonArray("details");
        int count = 0;
        for (JsonElement sentence : sentences) {
            count += sentence.getAsJsonObject().getAsJsonArray("errors").size();
        }
        return count;
    }

    // ---------------------------------------------------------------- OCR service

    private static void registerOcr(BackendServer server) {
        server.route("/index.php/Controller/getOcrResult", request -> {
            byte[] picture = multipartPart(request, "data");
            String text = picture == null ? null : readPage(server, picture);
            JsonArray lines = new JsonArray();
            if (text != null) {
                for (String line : text.split("\n")) {
                    JsonArray words = new JsonArray();
                    for (String word : line.trim().split("\\s+")) {
                        if (!word.isEmpty()) {
                            JsonObject w = new JsonObject();
                            w.addProperty("content", word);
                            words.add(w);
                        }
                    }
                    if (words.size() > 0) {
                        JsonObject l = new JsonObject();
                        l.add("word", words);
                        lines.add(l);
                    }
                }
            }
            JsonArray blocks = new JsonArray();
            if (lines.size() > 0) {
                JsonObject block = new JsonObject();
                block.add("line", lines);
                blocks.add(block);
            }
            JsonObject data = new JsonObject();
            data.add("block", blocks);
            JsonObject result = new JsonObject();
            result.add("data", data);
            // one answer per uploaded piece, the recognised text last (as a JSON string)
            JsonObject piece = new JsonObject();
            piece.addProperty("index", request.param("index"));
            piece.addProperty("total", request.param("total"));
            piece.addProperty("finish", request.param("finish"));
            JsonArray answer = new JsonArray();
            answer.add(piece);
            answer.add(result.toString());
            return answer.toString();
        });
    }

    /** The text of the seed page whose proportions the picture has, or null. */
    private static String readPage(BackendServer server, byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) {
                return null;
            }
            File dir = new File(System.getProperty("caidou.seed", "stubs/server/seed"),
                    server.seed().getAsJsonObject("composition").get("pages").getAsString());
            File[] pages = dir.listFiles((d, name) -> name.endsWith(".png"));
            if (pages == null) {
                return null;
            }
            for (File page : pages) {
                BufferedImage known = ImageIO.read(page);
                double ratio = (double) image.getWidth() / image.getHeight();
                double knownRatio = (double) known.getWidth() / known.getHeight();
                File text = new File(dir, page.getName().replace(".png", ".txt"));
                if (Math.abs(ratio - knownRatio) < 0.01 && text.exists()) {
                    return new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /** The bytes of the multipart/form-data part with the given name, or null. */
    static byte[] multipartPart(BackendServer.Request request, String name) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] raw = request.raw;
        byte[] boundary = ("--" + type.substring(at + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(mark);
        while (start >= 0) {
            int next = text.indexOf(mark, start + mark.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + mark.length(), next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                // the part ends with the CRLF before the next boundary
                return part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next;
        }
        return null;
    }

    // ---------------------------------------------------------------- essay-correction service

    private static void registerEssay(BackendServer server) {
        server.route("/api/v3/authorize", request -> {
            JsonObject app = server.seed().getAsJsonObject("app");
            Map<String, String> signed = new TreeMap<>(request.form);
            String sign = signed.remove("request_sign");
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> entry : signed.entrySet()) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
            Collections.sort(pairs);
            if (!app.get("engine_id").getAsString().equals(request.param("app_id"))
                    || !app.get("secret_key").getAsString().equals(request.param("app_secret"))
                    || sign == null || !sign.equalsIgnoreCase(md5(String.join("&", pairs)))) {
                return errorAnswer(40001, "鉴权失败：签名不正确");
            }
            String warrant = "warrant-" + WARRANT_IDS.incrementAndGet();
            WARRANTS.put(warrant, request.param("user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("warrant_id", warrant);
            data.addProperty("expire_at", String.valueOf(System.currentTimeMillis() / 1000 + 7200));
            data.add("user_data", new JsonObject());
            JsonObject response = new JsonObject();
            response.add("data", data);
            JsonObject answer = new JsonObject();
            answer.addProperty("errId", 0);
            answer.add("response", response);
            return answer.toString();
        });
        server.route("/api/v3/essayEvalute", request -> correct(server, request, true));
        server.route("/api/v3/essayEvaluteGec", request -> correct(server, request, false));
    }

    private static String errorAnswer(int errId, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errId", errId);
        answer.addProperty("message", message);
        return answer.toString();
    }

    /** {request: what was sent, response: {total_score.., details} or the sentence array} */
    private static String correct(BackendServer server, BackendServer.Request request, boolean withScore) {
        String warrant = request.param("warrant_id");
        if (warrant == null || !WARRANTS.containsKey(warrant)) {
            return errorAnswer(40002, "warrant_id 无效，请重新鉴权");
        }
        String essay = request.param("essay_content");
        if (essay == null || essay.trim().isEmpty()) {
            return errorAnswer(40003, "作文内容为空");
        }
        JsonArray rules = server.seed().getAsJsonObject("composition").getAsJsonArray("rules");
        JsonArray sentences = new JsonArray();
        int mistakes = 0;
        int spelling = 0;
        String[] paragraphs = essay.trim().split("\\s*\\n\\s*");
        for (int p = 0; p < paragraphs.length; p++) {
            String[] split = paragraphs[p].split("(?<=[.!?])\\s+");
            for (int s = 0; s < split.length; s++) {
                JsonObject sentence = correctSentence(split[s], rules);
                sentence.addProperty("pare_id", p + 1);
                sentence.addProperty("sent_id", s + 1);
                sentences.add(sentence);
                for (JsonElement error : sentence.getAsJsonArray("errors")) {
                    mistakes++;
                    if ("spelling".equals(error.getAsJsonArray().get(3).getAsString())) {
                        spelling++;
                    }
                }
            }
        }
        JsonObject sent = new JsonObject();
        for (Map.Entry<String, String> entry : request.form.entrySet()) {
            sent.addProperty(entry.getKey(), entry.getValue());
        }
        JsonObject answer = new JsonObject();
        answer.add("request", sent);
        if (withScore) {
            int total = Math.max(0, 100 - 5 * mistakes);
            JsonObject response = new JsonObject();
            response.addProperty("errorId", 0);
            response.addProperty("total_score", total);
            response.addProperty("grammar_score", Math.max(0, 100 - 5 * (mistakes - spelling)));
            response.addProperty("lexicon_score", Math.max(0, 100 - 5 * spelling));
            response.addProperty("readability_score", total);
            response.addProperty("topic_score", total);
            response.add("details", sentences);
            answer.add("response", response);
        } else {
            answer.add("response", sentences);
        }
        return answer.toString();
    }

    /**
     * One sentence: errors [word(s) as written, position or positions, suggestion, type], the positions
     * counting the sentence's words from 0 (an insertion's position is the word it follows).
     */
    static JsonObject correctSentence(String origin, JsonArray rules) {
        String[] words = origin.trim().split("\\s+");
        String[] plain = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            plain[i] = words[i].toLowerCase().replaceAll("^[^a-z0-9']+|[^a-z0-9']+$", "");
        }
        String[] corrected = words.clone();
        boolean[] used = new boolean[words.length];
        JsonArray errors = new JsonArray();
        for (int i = 0; i < words.length; i++) {
            for (JsonElement element : rules) {
                JsonObject rule = element.getAsJsonObject();
                String type = rule.get("type").getAsString();
                JsonArray error = new JsonArray();
                if ("insertion".equals(type)) {
                    if (i + 1 < words.length && plain[i].equals(rule.get("after").getAsString())
                            && plain[i + 1].equals(rule.get("before").getAsString())) {
                        String insert = rule.get("insert").getAsString();
                        error.add(insert);
                        error.add(i);
                        error.add(insert);
                        error.add(type);
                        corrected[i] = words[i] + " " + insert;
                    }
                } else {
                    String[] wrong = rule.get("wrong").getAsString().split(" ");
                    if (i + wrong.length > words.length || used[i]) {
                        continue;
                    }
                    boolean match = true;
                    for (int k = 0; k < wrong.length; k++) {
                        match &= plain[i + k].equals(wrong[k]) && !used[i + k];
                    }
                    if (!match) {
                        continue;
                    }
                    int last = i + wrong.length - 1;
                    String tail = words[last].substring(words[last].toLowerCase().lastIndexOf(wrong[wrong.length - 1])
                            + wrong[wrong.length - 1].length());
                    String right = rule.get("right").getAsString() + tail;
                    StringBuilder written = new StringBuilder();
                    JsonArray positions = new JsonArray();
                    for (int k = i; k <= last; k++) {
                        written.append(k > i ? " " : "").append(words[k]);
                        positions.add(k);
                        used[k] = true;
                        corrected[k] = k == i ? right : "";
                    }
                    error.add(written.toString());
                    if (wrong.length > 1) {
                        error.add(positions);
                    } else {
                        error.add(i);
                    }
                    error.add(right);
                    error.add(type);
                }
                if (error.size() > 0) {
                    errors.add(error);
                }
            }
        }
        StringBuilder correct = new StringBuilder();
        for (String word : corrected) {
            if (!word.isEmpty()) {
                correct.append(correct.length() > 0 ? " " : "").append(word);
            }
        }
        JsonObject sentence = new JsonObject();
        sentence.addProperty("origin", origin.trim());
        sentence.addProperty("correct", correct.toString());
        sentence.add("errors", errors);
        return sentence;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- composition homework

    private static void registerWorks(BackendServer server) {
        server.route("/usertask/unfinished/app-homework", request -> withWork(server, request, (task, item) -> {
            JsonObject question = item.deepCopy();
            question.remove("explained");
            return BackendServer.ok(content(question));
        }));
        server.route("/usertask/completed/app-homework", request -> withWork(server, request, (task, item) -> {
            JsonObject shownItem = item.deepCopy();
            Homework.TaskState state = Homework.state(task);
            JsonObject answer = state.answers.getOrDefault("186", new HashMap<>()).get(item.get("id").getAsString());
            if (answer != null && "finished".equals(state.status)) {
                JsonObject shown = new JsonObject();
                shown.addProperty("quality", answer.get("quality").toString());
                shown.addProperty("score", String.valueOf(score(answer)));
                shownItem.add("answer", shown);
            }
            JsonObject data = content(shownItem);
            data.addProperty("redo_state", 1);
            data.add("memo", task.get("memo"));
            return BackendServer.ok(data);
        }));
    }

    private interface WorkHandler {
        Object handle(JsonObject task, JsonObject item);
    }

    /**
     * The handler's answer for the request's composition homework: a task of Homework's (by
     * result_id) in the student's class with category 186, and its question; null for any other.
     */
    private static Object withWork(BackendServer server, BackendServer.Request request, WorkHandler handler) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        for (JsonElement element : server.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("id").getAsString().equals(request.param("result_id"))
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())
                    && "186".equals(request.param("category")) && !Homework.state(task).deleted) {
                for (JsonElement category : task.getAsJsonArray("categories")) {
                    if (category.getAsJsonObject().get("category").getAsString().equals("186")) {
                        return handler.handle(task, category.getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    private static int score(JsonObject answer) {
        String score = answer.get("score").getAsString();
        return score.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(score));
    }

    /** data.content nested three lists deep, as the homework detail is. */
    private static JsonObject content(JsonObject item) {
        JsonArray inner = new JsonArray();
        inner.add(item);
        JsonArray middle = new JsonArray();
        middle.add(inner);
        JsonArray outer = new JsonArray();
        outer.add(middle);
        JsonObject data = new JsonObject();
        data.add("content", outer);
        return data;
    }
}
