/*
 * Backend stand-in: the other exercises of the homework (role play, dictation, single choice,
 * complete sentence, open question) and the wrong-answer book, from stubs/server/seed/exercises.json.
 * Its tasks join the homework tasks: Homework serves the lists, keeps the answers posted to
 * set-answer-cache and scores the submits. This class
 * - marks a written answer against the seed's key when set-answer-cache stores it (Homework.marker):
 *   100 when it is the key (a word compared without case and outer spaces, a choice by option id),
 *   else 0; a category's score is then Homework's average of its answers' scores;
 * - serves what the exercise screens read: /usertask/unfinished/app-category (the task, its
 *   categories with state 1 once app-task-submit was received for them since the last
 *   redo-homework, completed 1 once Homework finished it, the audio to download first) and
 *   /usertask/unfinished/app-homework (one category's {category, total_count, content}); the audio
 *   files are placeholders, as Homework's;
 * - answers /usertask/completed/app-homework for each category of its tasks from the answers
 *   Homework stored: the lines, words, answers and uploads given, with marks and keys (answerDetail);
 * - keeps the uploads of /usertask/unfinished/upload-answer-resource (multipart: result_id,
 *   question_id, resource_type and the file) and answers {answer_resource: {type, url}};
 *   failUploads(n) makes the next n uploads fail, as a network that drops them;
 * - serves the wrong-answer book /student/errorbook/*: the single-choice and complete-sentence
 *   questions answered wrong (the seed's history, then the marked answers, dated the day they were
 *   marked), newest day first, 10 a page; a question leaves the book (list 1) once every wrong part
 *   has a reason (submit-reason); the favourites (list 2) are empty.
 * Every path answers null for a task that is not its own, so the parts registered before it answer.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Exercises {

    private static final int PAGE_SIZE = 10;
    private static final int UPLOAD_FAILED = 5001;

    /** One marked answer to a written question part. */
    private static class Mark {
        String resultId;
        String category;
        String partId;
        String result;
        boolean right;
        String date;
    }

    /** A question of the book: its content, the parts answered wrong and what was answered. */
    private static class WrongQuestion {
        String resultId;
        int category;
        String date;
        JsonObject question;
        final Map<String, String> answers = new LinkedHashMap<>();
        final List<String> wrongParts = new ArrayList<>();
    }

    /** One upload as received. */
    public static class Upload {
        public String resultId;
        public String questionId;
        public String type;
        public String fileName;
        public int size;
    }

    private static BackendServer sServer;
    private static int sFrom = 0;
    private static final Map<String, Mark> MARKS = new LinkedHashMap<>();
    private static final Map<String, String> REASONS = new LinkedHashMap<>();
    private static final List<Upload> UPLOADS = new ArrayList<>();
    private static final AtomicInteger FAIL_UPLOADS = new AtomicInteger();

    static void register(BackendServer server) {
        sServer = server;
        reset();
        JsonArray tasks = server.seed().getAsJsonObject("homework").getAsJsonArray("tasks");
        for (JsonElement task : exercises().getAsJsonArray("tasks")) {
            tasks.add(task);
            for (String url : audio(task.getAsJsonObject())) {
                String name = url.substring(url.lastIndexOf('/') + 1);
                server.route("/files" + url, request -> "original audio " + name);
            }
        }
        Homework.marker = Exercises::mark;
        server.route("/usertask/unfinished/app-category", request -> withTask(request, task -> {
            JsonObject taskBean = new JsonObject();
            taskBean.add("result_id", task.get("id"));
            taskBean.add("task_id", task.get("task_id"));
            taskBean.add("astring", task.get("astring"));
            taskBean.addProperty("resultRequire", task.get("result_require").getAsString());
            taskBean.addProperty("redoNumber", "0");
            taskBean.addProperty("completed", "finished".equals(Homework.state(task).status) ? 1 : 0);
            JsonArray categories = new JsonArray();
            for (JsonElement element : task.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("category", category.get("category"));
                bean.add("name", category.get("name"));
                bean.addProperty("state", submitted(task.get("id").getAsString(),
                        category.get("category").getAsString()) ? 1 : 0);
                categories.add(bean);
            }
            JsonArray urls = new JsonArray();
            for (String url : audio(task)) {
                urls.add(url);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task", taskBean);
            data.put("category", categories);
            data.put("urls", urls);
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/app-homework", request -> withTask(request, task -> {
            JsonObject category = category(task, request.param("category"));
            if (category == null) {
                return BackendServer.fail(Homework.WRONG_STATE, "没有这类题");
            }
            JsonObject data = new JsonObject();
            data.add("category", category.get("category"));
            data.add("total_count", category.get("total_count"));
            data.add("content", category.get("content"));
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-homework", request -> withTask(request, task -> {
            JsonObject category = category(task, request.param("category"));
            JsonElement detail = category == null ? null : answerDetail(category,
                    Homework.answers(task, request.param("category")));
            if (detail == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.add("category", category.get("category"));
            data.add("content", detail);
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/upload-answer-resource", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            Upload upload = upload(request);
            synchronized (Exercises.class) {
                if (FAIL_UPLOADS.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                    return BackendServer.fail(UPLOAD_FAILED, "上传失败");
                }
                UPLOADS.add(upload);
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("type", upload.type);
            resource.addProperty("url", server.url() + "files/answer/" + upload.resultId + "/" + upload.questionId
                    + "/" + upload.fileName);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("answer_resource", resource);
            return BackendServer.ok(data);
        });
        server.route("/student/errorbook/error-list", request -> withStudent(request, student -> {
            List<WrongQuestion> book = "1".equals(request.param("list")) ? toCorrect(book(student)) : new ArrayList<>();
            int offset = Integer.parseInt(request.param("offset"));
            List<WrongQuestion> page = book.subList(Math.min(offset, book.size()), Math.min(offset + PAGE_SIZE, book.size()));
            JsonArray content = new JsonArray();
            JsonObject day = null;
            for (WrongQuestion question : page) {
                if (day == null || !day.get("time").getAsString().equals(question.date)) {
                    day = new JsonObject();
                    day.addProperty("time", question.date);
                    day.add("dayQuestion", new JsonArray());
                    content.add(day);
                }
                day.getAsJsonArray("dayQuestion").add(listItem(question));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasMore", offset + page.size() < book.size());
            data.put("offset", offset + page.size());
            data.put("content", content);
            return BackendServer.ok(data);
        }));
        server.route("/student/errorbook/error-question-info", request -> withStudent(request, student -> {
            for (WrongQuestion question : book(student)) {
                if (question.resultId.equals(request.param("result_id"))
                        && question.question.get("id").getAsString().equals(request.param("qid"))) {
                    return BackendServer.ok(detail(question));
                }
            }
            return BackendServer.fail(Homework.WRONG_STATE, "没有这道错题");
        }));
        server.route("/student/errorbook/error-reason", request -> withStudent(request,
                student -> BackendServer.ok(exercises().getAsJsonArray("reasons"))));
        server.route("/student/errorbook/submit-reason", request -> withStudent(request, student -> {
            String reason = request.param("reason");
            if (reason == null || reason.isEmpty()) {
                return BackendServer.ok(false);
            }
            REASONS.put(request.param("result_id") + "|" + request.param("qid"), reason);
            return BackendServer.ok(true);
        }));
    }

    /** Forgets the marks, reasons and uploads, and what was received so far. */
    public static synchronized void reset() {
        MARKS.clear();
        REASONS.clear();
        UPLOADS.clear();
        FAIL_UPLOADS.set(0);
        sFrom = sServer == null ? 0 : sServer.received().size();
    }

    /** The next n uploads fail (the app retries them). */
    public static void failUploads(int n) {
        FAIL_UPLOADS.set(n);
    }

    public static synchronized List<Upload> uploads() {
        return new ArrayList<>(UPLOADS);
    }

    private static JsonObject exercises() {
        return sServer.seed().getAsJsonObject("exercises");
    }

    /** Homework.marker: the score of a written answer with a key, null for one without. */
    private static synchronized String mark(String resultId, String category, JsonObject answer) {
        JsonObject keys = exercises().getAsJsonObject("keys");
        String partId = answer.get("content_id").getAsString();
        if (!isOwnTask(resultId) || !keys.has(partId)) {
            return null;
        }
        Mark mark = new Mark();
        mark.resultId = resultId;
        mark.category = category;
        mark.partId = partId;
        mark.result = answer.get("result").getAsString();
        mark.right = keys.get(partId).getAsString().equalsIgnoreCase(mark.result.trim());
        mark.date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        MARKS.put(resultId + "|" + partId, mark);
        return mark.right ? "100" : "0";
    }

    private interface TaskHandler {
        Object handle(JsonObject task);
    }

    private static Object withStudent(BackendServer.Request request, Accounts.StudentHandler handler) {
        return Accounts.withStudent(request, Exercises.class, handler);
    }

    /** The request's exercise task (by result_id) in the student's class, or null when it is not one of them. */
    private static Object withTask(BackendServer.Request request, TaskHandler handler) {
        if (!isOwnTask(request.param("result_id"))) {
            return null;
        }
        return withStudent(request, student -> {
            for (JsonElement element : exercises().getAsJsonArray("tasks")) {
                JsonObject task = element.getAsJsonObject();
                if (task.get("id").getAsString().equals(request.param("result_id"))
                        && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                    return handler.handle(task);
                }
            }
            return BackendServer.fail(Homework.TASK_DELETED, "该作业已被老师删除");
        });
    }

    private static boolean isOwnTask(String resultId) {
        for (JsonElement task : exercises().getAsJsonArray("tasks")) {
            if (task.getAsJsonObject().get("id").getAsString().equals(resultId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject category(JsonObject task, String id) {
        for (JsonElement element : task.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("category").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether app-task-submit was received for the task's category since its last redo-homework. */
    private static boolean submitted(String resultId, String category) {
        boolean submitted = false;
        List<BackendServer.Request> received = sServer.received();
        for (BackendServer.Request request : received.subList(Math.min(sFrom, received.size()), received.size())) {
            if (!resultId.equals(request.param("result_id"))) {
                continue;
            }
            if (request.path.equals("/usertask/unfinished/redo-homework")) {
                submitted = false;
            } else if (request.path.equals("/usertask/unfinished/app-task-submit")
                    && category.equals(request.param("category"))) {
                submitted = true;
            }
        }
        return submitted;
    }

    /** The audio of the role play and dictation (relative to the data host), in content order. */
    private static List<String> audio(JsonObject task) {
        List<String> urls = new ArrayList<>();
        for (JsonElement element : task.getAsJsonArray("categories")) {
            JsonElement content = element.getAsJsonObject().get("content");
            if (content.isJsonObject() && content.getAsJsonObject().has("word")) {
                for (JsonElement word : content.getAsJsonObject().getAsJsonArray("word")) {
                    urls.add(word.getAsJsonObject().get("soundEngUrl").getAsString());
                }
            } else if (content.isJsonArray()) {
                for (JsonElement item : content.getAsJsonArray()) {
                    if (item.isJsonObject() && item.getAsJsonObject().has("section")) {
                        for (JsonElement section : item.getAsJsonObject().getAsJsonArray("section")) {
                            for (JsonElement sentence : section.getAsJsonObject().getAsJsonArray("sentence")) {
                                urls.add(sentence.getAsJsonObject().get("sound_eng_url").getAsString());
                            }
                        }
                    }
                }
            }
        }
        return urls;
    }

    /**
     * A category's answer details, its content with the answers stored for it: role play the lines
     * answered (evaluation result as text, the recording's token_id and sound); dictation each word
     * with what was written and its mark; single choice and complete sentence each question with
     * the answer given and the key as text (an option as "B. are", blanks joined by " / "); open
     * question each question with its answer (uploads as text; no teacher has corrected it:
     * correct_status 0). Null for another category.
     */
    private static JsonElement answerDetail(JsonObject category, Map<String, JsonObject> answers) {
        JsonElement content = category.get("content").deepCopy();
        switch (category.get("category").getAsString()) {
            case "4":
                for (JsonElement item : content.getAsJsonArray()) {
                    for (JsonElement section : item.getAsJsonObject().getAsJsonArray("section")) {
                        JsonArray lines = new JsonArray();
                        for (JsonElement element : section.getAsJsonObject().getAsJsonArray("sentence")) {
                            JsonObject line = element.getAsJsonObject();
                            JsonObject answer = answers.get(line.get("id").getAsString());
                            String quality = answer == null ? "" : text(answer.get("quality"));
                            if (!quality.isEmpty()) {
                                JsonObject evaluation = JsonParser.parseString(quality).getAsJsonObject();
                                line.addProperty("quality", quality);
                                line.addProperty("token_id", text(evaluation.get("tokenId")));
                                line.addProperty("sound", text(evaluation.get("audioUrl")));
                                lines.add(line);
                            }
                        }
                        section.getAsJsonObject().add("sentence", lines);
                    }
                }
                return content;
            case "20":
                JsonArray words = new JsonArray();
                for (JsonElement element : content.getAsJsonObject().getAsJsonArray("word")) {
                    JsonObject word = element.getAsJsonObject();
                    JsonObject answer = answers.get(word.get("id").getAsString());
                    JsonObject detail = new JsonObject();
                    detail.add("id", word.get("id"));
                    detail.add("sense1", word.get("sense1"));
                    detail.add("sound_eng_url", word.get("soundEngUrl"));
                    detail.addProperty("result", answer == null ? "" : text(answer.get("result")));
                    detail.addProperty("score", answer == null ? "0" : text(answer.get("score")));
                    words.add(detail);
                }
                JsonObject dictation = new JsonObject();
                dictation.add("word", words);
                return dictation;
            case "180":
            case "184":
                JsonObject keys = exercises().getAsJsonObject("keys");
                JsonArray questions = new JsonArray();
                for (JsonElement element : content.getAsJsonArray()) {
                    JsonObject question = element.getAsJsonObject();
                    List<String> parts = new ArrayList<>();
                    for (JsonElement child : question.has("children") ? question.getAsJsonArray("children") : new JsonArray()) {
                        parts.add(child.getAsJsonObject().get("id").getAsString());
                    }
                    if (parts.isEmpty()) {
                        parts.add(question.get("id").getAsString());
                    }
                    List<String> given = new ArrayList<>();
                    List<String> key = new ArrayList<>();
                    for (String part : parts) {
                        given.add(shown(question, answers.containsKey(part) ? text(answers.get(part).get("result")) : ""));
                        key.add(shown(question, keys.get(part).getAsString()));
                    }
                    JsonObject detail = new JsonObject();
                    detail.add("id", question.get("id"));
                    detail.add("qname", question.get("qname"));
                    detail.addProperty("my_answer", String.join(" / ", given));
                    detail.addProperty("right_answer", String.join(" / ", key));
                    questions.add(detail);
                }
                return questions;
            case "200":
                for (JsonElement page : content.getAsJsonArray()) {
                    for (JsonElement group : page.getAsJsonArray()) {
                        for (JsonElement element : group.getAsJsonArray()) {
                            JsonObject question = element.getAsJsonObject();
                            if (!"3".equals(question.get("stitle_type").getAsString())) {
                                continue;
                            }
                            JsonObject answer = answers.get(question.get("id").getAsString());
                            JsonObject detail = new JsonObject();
                            detail.addProperty("correct_status", 0);
                            detail.addProperty("score", answer == null ? "" : text(answer.get("score")));
                            detail.addProperty("quality", answer == null ? "[]" : text(answer.get("quality")));
                            detail.addProperty("result", answer == null ? "" : text(answer.get("result")));
                            detail.addProperty("memo", "");
                            question.add("answer", detail);
                        }
                    }
                }
                return content;
            default:
                return null;
        }
    }

    /** A choice answered by option id as "flag. title"; any other answer as it is. */
    private static String shown(JsonObject question, String answer) {
        for (JsonElement element : question.has("answer") ? question.getAsJsonArray("answer") : new JsonArray()) {
            JsonObject option = element.getAsJsonObject();
            if (option.get("id").getAsString().equals(answer)) {
                return option.get("flag").getAsString() + ". " + option.get("title").getAsString();
            }
        }
        return answer;
    }

    /** A posted value as text: a JSON object or array as its JSON, nothing as "". */
    private static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A multipart upload: the text parts and the file part's name and size. */
    private static Upload upload(BackendServer.Request request) {
        Upload upload = new Upload();
        String contentType = request.headers.getOrDefault("content-type", "");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                upload.fileName = between(headers, "filename=\"", "\"");
                upload.size = value.length();
            } else if ("result_id".equals(name)) {
                upload.resultId = value.replace("\"", "");
            } else if ("question_id".equals(name)) {
                upload.questionId = value.replace("\"", "");
            } else if ("resource_type".equals(name)) {
                upload.type = value.replace("\"", "");
            }
        }
        return upload;
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    /**
     * The student's wrong questions, newest day first: the history of the seed, then the
     * single-choice and complete-sentence questions of the class's exercise tasks with a wrong mark.
     */
    private static List<WrongQuestion> book(JsonObject student) {
        List<WrongQuestion> book = new ArrayList<>();
        for (JsonElement element : exercises().getAsJsonArray("history")) {
            JsonObject history = element.getAsJsonObject();
            WrongQuestion question = new WrongQuestion();
            question.resultId = history.get("result_id").getAsString();
            question.category = history.get("category").getAsInt();
            question.date = history.get("date").getAsString();
            question.question = history.getAsJsonObject("question");
            for (Map.Entry<String, JsonElement> answer : history.getAsJsonObject("answers").entrySet()) {
                question.answers.put(answer.getKey(), answer.getValue().getAsString());
                if (!history.getAsJsonObject("keys").get(answer.getKey()).getAsString().equals(answer.getValue().getAsString())) {
                    question.wrongParts.add(answer.getKey());
                }
            }
            book.add(question);
        }
        for (JsonElement element : exercises().getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (!task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                continue;
            }
            for (String category : new String[]{"180", "184"}) {
                for (JsonElement item : category(task, category).getAsJsonArray("content")) {
                    WrongQuestion question = new WrongQuestion();
                    question.resultId = task.get("id").getAsString();
                    question.category = Integer.parseInt(category);
                    question.question = item.getAsJsonObject();
                    List<String> parts = new ArrayList<>();
                    if (question.question.has("children")) {
                        for (JsonElement child : question.question.getAsJsonArray("children")) {
                            parts.add(child.getAsJsonObject().get("id").getAsString());
                        }
                    } else {
                        parts.add(question.question.get("id").getAsString());
                    }
                    for (String part : parts) {
                        Mark mark = MARKS.get(question.resultId + "|" + part);
                        if (mark == null) {
                            continue;
                        }
                        question.answers.put(part, mark.result);
                        if (!mark.right) {
                            question.wrongParts.add(part);
                            question.date = mark.date;
                        }
                    }
                    if (!question.wrongParts.isEmpty()) {
                        book.add(question);
                    }
                }
            }
        }
        book.sort((a, b) -> b.date.compareTo(a.date));
        return book;
    }

    /** The questions still to correct: some wrong part has no reason yet. */
    private static List<WrongQuestion> toCorrect(List<WrongQuestion> book) {
        List<WrongQuestion> toCorrect = new ArrayList<>();
        for (WrongQuestion question : book) {
            for (String part : question.wrongParts) {
                if (!REASONS.containsKey(question.resultId + "|" + part)) {
                    toCorrect.add(question);
                    break;
                }
            }
        }
        return toCorrect;
    }

    /** A question in the list: single choice by its question part, the others by their topic. */
    private static JsonObject listItem(WrongQuestion question) {
        String id = question.question.get("id").getAsString();
        JsonObject part = new JsonObject();
        part.addProperty("id", id);
        part.addProperty("qId", id);
        part.addProperty("category", question.category);
        part.addProperty("type", question.category == 180 ? 3 : 2);
        part.add("qname", question.question.get("qname"));
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonArray questions = new JsonArray();
        questions.add(parts);
        JsonObject item = new JsonObject();
        item.addProperty("resultId", question.resultId);
        item.addProperty("qId", id);
        item.add("question", questions);
        return item;
    }

    /**
     * A question's detail: the question (single choice: the question with its options; complete
     * sentence: the topic, then a part for each blank), the parts answered wrong, what was answered
     * (grammarAnswer) and the reasons given.
     */
    private static JsonObject detail(WrongQuestion question) {
        String id = question.question.get("id").getAsString();
        JsonArray parts = new JsonArray();
        JsonObject answered = new JsonObject();
        answered.addProperty("id", id);
        answered.addProperty("category", question.category);
        if (question.category == 180) {
            JsonObject part = part(id, id, question.category, 3, question.question.get("qname").getAsString());
            part.add("answer", question.question.get("answer"));
            parts.add(part);
            answered.add("myAnswer", myAnswer(question.answers.get(id)));
            answered.add("answer", question.question.get("answer"));
        } else {
            parts.add(part(id, id, question.category, 2, question.question.get("qname").getAsString()));
            JsonArray children = new JsonArray();
            for (JsonElement element : question.question.getAsJsonArray("children")) {
                JsonObject child = element.getAsJsonObject();
                String childId = child.get("id").getAsString();
                parts.add(part(childId, "", question.category, 3, child.get("qname").getAsString()));
                JsonObject childAnswer = new JsonObject();
                childAnswer.addProperty("id", childId);
                childAnswer.add("myAnswer", myAnswer(question.answers.get(childId)));
                children.add(childAnswer);
            }
            answered.add("children", children);
        }
        JsonArray questions = new JsonArray();
        questions.add(parts);
        JsonArray errorList = new JsonArray();
        JsonArray reasons = new JsonArray();
        for (String part : question.wrongParts) {
            JsonObject error = new JsonObject();
            error.addProperty("cotentId", part);
            errorList.add(error);
            String reason = REASONS.get(question.resultId + "|" + part);
            if (reason != null) {
                JsonObject reasonBean = new JsonObject();
                reasonBean.addProperty("questionId", part);
                reasonBean.addProperty("reason", reason);
                reasons.add(reasonBean);
            }
        }
        JsonArray content = new JsonArray();
        content.add(answered);
        JsonObject grammar = new JsonObject();
        grammar.add("content", content);
        JsonArray grammarAnswer = new JsonArray();
        grammarAnswer.add(grammar);
        JsonObject answer = new JsonObject();
        answer.add("paperAnswer", new JsonArray());
        JsonObject detail = new JsonObject();
        detail.add("question", questions);
        detail.add("answer", answer);
        detail.add("grammarAnswer", grammarAnswer);
        detail.add("errorList", errorList);
        detail.add("reason", reasons);
        return detail;
    }

    private static JsonObject part(String id, String qId, int category, int stitleType, String qname) {
        JsonObject part = new JsonObject();
        part.addProperty("id", id);
        part.addProperty("qId", qId);
        part.addProperty("category", category);
        part.addProperty("stitleType", stitleType);
        part.addProperty("qname", qname);
        return part;
    }

    private static JsonObject myAnswer(String result) {
        JsonObject myAnswer = new JsonObject();
        myAnswer.addProperty("result", result == null ? "" : result);
        return myAnswer;
    }
}
