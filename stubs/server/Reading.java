/*
 * Backend stand-in: the reading exercises (words, sentences, a text) inside the homework. The
 * reading tasks of stubs/server/seed/reading.json join the homework tasks (Homework serves the lists,
 * keeps the answers posted to set-answer-cache and scores the submits); this class serves what the
 * reading screens read:
 * - /usertask/unfinished/app-category: a task's requirement, its categories with state 1 once
 *   submitted (app-task-submit, or answers the seed already holds) and the audio to download first;
 * - /usertask/unfinished/app-homework: a word, sentence or text category's content, {total_count, content};
 * - /usertask/completed/app-homework: the answer details of a word, sentence or text category, its
 *   content with the stored answers (score, and the evaluation result as JSON text);
 * - /files/audio/*.wav: the reading's original audio, a 16 kHz tone per word lasting as long as
 *   the word takes to say (0.3 s + 0.07 s a letter), with a short pause between words.
 * Requests about other categories are left to the other parts (null). The answers are read back from what the server received: the seed's, then every set-answer-cache
 * for the task and category in order, all of them dropped by a later redo-homework (or by reset()).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Reading {

    private static final int SAMPLE_RATE = 16000;
    private static final Set<String> READING_CATEGORIES = new HashSet<>(Arrays.asList("1", "2", "3"));

    private static BackendServer sServer;
    /** Requests received before this index are forgotten (see reset). */
    private static int sFrom = 0;

    static void register(BackendServer server) {
        sServer = server;
        sFrom = 0;
        JsonArray tasks = server.seed().getAsJsonObject("homework").getAsJsonArray("tasks");
        for (JsonElement task : server.seed().getAsJsonObject("reading").getAsJsonArray("tasks")) {
            tasks.add(task);
            for (JsonElement category : task.getAsJsonObject().getAsJsonArray("categories")) {
                for (String[] sound : sounds(category.getAsJsonObject())) {
                    byte[] wav = speech(sound[1]);
                    server.route("/files" + sound[0], request -> wav);
                }
            }
        }
        server.route("/usertask/unfinished/app-category", request -> orDeleted(withTask(server, request, task -> {
            History history = sinceRedo(server, request.param("result_id"));
            JsonObject taskBean = new JsonObject();
            taskBean.add("result_id", task.get("id"));
            taskBean.add("task_id", task.get("task_id"));
            taskBean.add("astring", task.get("astring"));
            taskBean.addProperty("resultRequire", task.get("result_require").getAsString());
            taskBean.addProperty("redoNumber", task.has("redo_number") ? task.get("redo_number").getAsString() : "0");
            JsonArray categories = new JsonArray();
            JsonArray urls = new JsonArray();
            boolean allSubmitted = true;
            for (JsonElement element : task.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                String id = category.get("category").getAsString();
                boolean submitted = submitted(task, id, history);
                allSubmitted &= submitted;
                JsonObject bean = new JsonObject();
                bean.add("category", category.get("category"));
                bean.add("name", category.get("name"));
                bean.addProperty("state", submitted ? 1 : 0);
                categories.add(bean);
                for (String[] sound : sounds(category)) {
                    urls.add(sound[0]);
                }
            }
            taskBean.addProperty("completed", allSubmitted && has(history, "/usertask/unfinished/app-submit-all")
                    && taskScore(task, history) >= task.get("result_require").getAsInt() ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task", taskBean);
            data.put("category", categories);
            data.put("urls", urls);
            return BackendServer.ok(data);
        })));
        server.route("/usertask/unfinished/app-homework", request -> withTask(server, request, task -> {
            JsonObject category = readingCategory(task, request.param("category"));
            if (category == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.add("total_count", category.get("total_count"));
            data.add("content", category.get("content"));
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-homework", request -> withTask(server, request, task -> {
            JsonObject category = readingCategory(task, request.param("category"));
            if (category == null) {
                return null;
            }
            Map<String, JsonObject> answers = answers(task, request.param("category"),
                    sinceRedo(server, request.param("result_id")));
            JsonArray content = category.getAsJsonArray("content").deepCopy();
            for (JsonElement item : content) {
                JsonObject object = item.getAsJsonObject();
                if (object.has("duan")) {
                    for (JsonElement duan : object.getAsJsonArray("duan")) {
                        for (JsonElement sentence : duan.getAsJsonObject().getAsJsonArray("sentence")) {
                            JsonObject answer = answers.get(sentence.getAsJsonObject().get("id").getAsString());
                            if (answer != null) {
                                duan.getAsJsonObject().add("answer", detailAnswer(answer));
                            }
                        }
                    }
                } else if (answers.containsKey(object.get("id").getAsString())) {
                    object.add("answer", detailAnswer(answers.get(object.get("id").getAsString())));
                }
            }
            JsonObject data = new JsonObject();
            data.add("category", category.get("category"));
            data.add("content", content);
            return BackendServer.ok(data);
        }));
    }

    /** Forgets what the app posted so far, so the reading tasks are as the seed gives them. */
    public static synchronized void reset() {
        sFrom = sServer.received().size();
    }

    private interface TaskHandler {
        Object handle(JsonObject task);
    }

    /** The handler's answer for the request's task (by result_id) in the student's class; null when there is none. */
    private static Object withTask(BackendServer server, BackendServer.Request request, TaskHandler handler) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        for (JsonElement element : server.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("id").getAsString().equals(request.param("result_id"))
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                return handler.handle(task);
            }
        }
        return null;
    }

    /** The task detail of a task that is not there (any more): 3001, deleted by the teacher. */
    private static Object orDeleted(Object answer) {
        return answer != null ? answer : BackendServer.fail(Homework.TASK_DELETED, "该作业已被老师删除");
    }

    /** The task's word, sentence or text category with its content (not one with a seed "detail"), or null. */
    private static JsonObject readingCategory(JsonObject task, String id) {
        JsonObject category = category(task, id);
        return category != null && READING_CATEGORIES.contains(id) && category.has("content")
                && !category.has("detail") ? category : null;
    }

    private static JsonObject category(JsonObject task, String id) {
        for (JsonElement element : task.getAsJsonArray("categories")) {
            if (element.getAsJsonObject().get("category").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** What the server received about one task since its last redo; redone: whether there was one. */
    private static class History {
        boolean redone;
        final List<BackendServer.Request> requests = new ArrayList<>();
    }

    private static History sinceRedo(BackendServer server, String resultId) {
        History history = new History();
        List<BackendServer.Request> received = server.received();
        for (BackendServer.Request request : received.subList(Math.min(sFrom, received.size()), received.size())) {
            if (!resultId.equals(request.param("result_id"))) {
                continue;
            }
            if (request.path.equals("/usertask/unfinished/redo-homework")) {
                history.redone = true;
                history.requests.clear();
            } else {
                history.requests.add(request);
            }
        }
        return history;
    }

    private static boolean has(History history, String path) {
        for (BackendServer.Request request : history.requests) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** A category counts as submitted after its app-task-submit, or when the seed holds its answers (until a redo). */
    private static boolean submitted(JsonObject task, String category, History history) {
        for (BackendServer.Request request : history.requests) {
            if (request.path.equals("/usertask/unfinished/app-task-submit") && category.equals(request.param("category"))) {
                return true;
            }
        }
        return !history.redone && task.has("answers") && task.getAsJsonObject("answers").has(category);
    }

    /** content_id -> answer: the seed's (until a redo), then the ones posted to set-answer-cache, later ones winning. */
    private static Map<String, JsonObject> answers(JsonObject task, String category, History history) {
        Map<String, JsonObject> answers = new LinkedHashMap<>();
        if (!history.redone && task.has("answers") && task.getAsJsonObject("answers").has(category)) {
            for (JsonElement answer : task.getAsJsonObject("answers").getAsJsonArray(category)) {
                answers.put(answer.getAsJsonObject().get("content_id").getAsString(), answer.getAsJsonObject());
            }
        }
        for (BackendServer.Request request : history.requests) {
            if (request.path.equals("/usertask/unfinished/set-answer-cache") && category.equals(request.param("category"))) {
                for (Map.Entry<String, String> field : request.form.entrySet()) {
                    if (field.getKey().startsWith("question_and_answer[")) {
                        JsonObject answer = JsonParser.parseString(field.getValue()).getAsJsonObject();
                        answers.put(answer.get("content_id").getAsString(), answer);
                    }
                }
            }
        }
        return answers;
    }

    /** The task's score as Homework counts it: the mean of its categories' mean answer scores. */
    private static int taskScore(JsonObject task, History history) {
        double sum = 0;
        JsonArray categories = task.getAsJsonArray("categories");
        for (JsonElement category : categories) {
            Map<String, JsonObject> answers = answers(task, category.getAsJsonObject().get("category").getAsString(), history);
            double categorySum = 0;
            for (JsonObject answer : answers.values()) {
                String score = answer.get("score").getAsString();
                categorySum += score.isEmpty() ? 0 : Double.parseDouble(score);
            }
            sum += answers.isEmpty() ? 0 : Math.round(categorySum / answers.size());
        }
        return (int) Math.round(sum / categories.size());
    }

    /** An answer as the details read it: its score and its evaluation result as JSON text. */
    private static JsonObject detailAnswer(JsonObject answer) {
        JsonObject detail = new JsonObject();
        detail.addProperty("score", answer.get("score").getAsString());
        JsonElement quality = answer.get("quality");
        detail.addProperty("quality", quality == null ? "" : quality.isJsonPrimitive() ? quality.getAsString() : quality.toString());
        return detail;
    }

    /** The category's audio: {url, text said}, for words and sentences and for each sentence of a text. */
    private static Set<String[]> sounds(JsonObject category) {
        Set<String[]> sounds = new LinkedHashSet<>();
        if (!category.has("content")) {
            return sounds;
        }
        for (JsonElement item : category.getAsJsonArray("content")) {
            JsonObject object = item.getAsJsonObject();
            if (object.has("sound_eng_url")) {
                sounds.add(new String[]{object.get("sound_eng_url").getAsString(), object.get("astring").getAsString()});
            }
            if (object.has("duan")) {
                for (JsonElement duan : object.getAsJsonArray("duan")) {
                    for (JsonElement sentence : duan.getAsJsonObject().getAsJsonArray("sentence")) {
                        JsonObject s = sentence.getAsJsonObject();
                        sounds.add(new String[]{s.get("sound").getAsString(), s.get("text").getAsString()});
                    }
                }
            }
        }
        return sounds;
    }

    /** A 16 kHz 16-bit mono wav saying the text: a 220 Hz tone per word, 0.15 s of silence after each. */
    static byte[] speech(String text) {
        ByteBuffer pcm = ByteBuffer.allocate(SAMPLE_RATE * 2 * 60).order(ByteOrder.LITTLE_ENDIAN);
        for (String word : text.trim().split("\\s+")) {
            int letters = word.replaceAll("[^A-Za-z0-9]", "").length();
            int samples = (int) ((0.3 + 0.07 * letters) * SAMPLE_RATE);
            for (int i = 0; i < samples; i++) {
                pcm.putShort((short) (6000 * Math.sin(2 * Math.PI * 220 * i / SAMPLE_RATE)));
            }
            for (int i = 0; i < SAMPLE_RATE * 15 / 100; i++) {
                pcm.putShort((short) 0);
            }
        }
        int length = pcm.position();
        ByteBuffer wav = ByteBuffer.allocate(44 + length).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + length).putInt(0x45564157);
        wav.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        wav.putInt(0x61746164).putInt(length);
        wav.put(pcm.array(), 0, length);
        return wav.array();
    }
}
