/*
 * Backend stand-in: the reading exercises (words, sentences, a text) of the homework.
 * Its own tasks are those of stubs/server/seed/reading.json (opened by their result ids, as the
 * homework list opens a task); for them it answers the homework's answer routes as Homework does
 * for its tasks: set-answer-cache keeps the answers, get-answer-cache gives them back,
 * app-task-submit scores a category as the average of its answers' scores (redo below the task's
 * result_require), app-submit-all scores the task as the average of its categories (3002 below the
 * requirement, 3004 while a category is not submitted) and finishes it, redo-homework starts it
 * again. For its own tasks and for Homework's it answers what the reading screens read:
 * - /usertask/unfinished/app-category: a task's requirement, its categories with state 1 once
 *   submitted (app-task-submit, or answers the seed already holds) and the audio to download first;
 * - /usertask/unfinished/app-homework: a word, sentence or text category's content, {total_count, content};
 * - /usertask/completed/app-homework: the answer details of a word, sentence or text category, its
 *   content with the stored answers (score, and the evaluation result as JSON text);
 * - /files/audio/*.wav: the reading's original audio, a 16 kHz tone per word lasting as long as
 *   the word takes to say (0.3 s + 0.07 s a letter), with a short pause between words.
 * Requests about other tasks and categories are left to the other parts (null). A task's state is
 * worked out from what the server received about it, in order, by the rules above (Homework's);
 * reset() forgets what was received so far.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    /** A task's state: its answers (category -> content_id -> answer), submitted categories, finished. */
    private static class State extends Homework.Answers {
        boolean finished;
    }

    static void register(BackendServer server) {
        sServer = server;
        sFrom = 0;
        for (JsonObject task : ownTasks()) {
            for (JsonElement category : task.getAsJsonArray("categories")) {
                for (String[] sound : sounds(category.getAsJsonObject())) {
                    byte[] wav = speech(sound[1]);
                    server.route("/files" + sound[0], request -> wav);
                }
            }
        }
        server.route("/usertask/unfinished/app-category", request -> orDeleted(withTask(request, false, task -> {
            State state = replay(task, null);
            JsonObject taskBean = new JsonObject();
            taskBean.add("result_id", task.get("id"));
            taskBean.add("task_id", task.get("task_id"));
            taskBean.add("astring", task.get("astring"));
            taskBean.addProperty("completed", state.finished ? 1 : 0);
            taskBean.addProperty("resultRequire", task.get("result_require").getAsString());
            taskBean.addProperty("redoNumber", task.has("redo_number") ? task.get("redo_number").getAsString() : "0");
            JsonArray categories = new JsonArray();
            JsonArray urls = new JsonArray();
            for (JsonElement element : task.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("category", category.get("category"));
                bean.add("name", category.get("name"));
                bean.addProperty("state", state.submitted.contains(category.get("category").getAsString()) ? 1 : 0);
                categories.add(bean);
                for (String[] sound : sounds(category)) {
                    urls.add(sound[0]);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task", taskBean);
            data.put("category", categories);
            data.put("urls", urls);
            return BackendServer.ok(data);
        })));
        server.route("/usertask/unfinished/app-homework", request -> withTask(request, false, task -> {
            JsonObject category = readingCategory(task, request.param("category"));
            if (category == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.add("total_count", category.get("total_count"));
            data.add("content", category.get("content"));
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-homework", request -> withTask(request, false, task -> {
            JsonObject category = readingCategory(task, request.param("category"));
            if (category == null) {
                return null;
            }
            Map<String, JsonObject> answers = replay(task, null).answers.getOrDefault(request.param("category"),
                    new LinkedHashMap<>());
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
        registerAnswers(server);
    }

    /** The answer routes, for the reading tasks only. */
    private static void registerAnswers(BackendServer server) {
        server.route("/usertask/unfinished/set-answer-cache", request -> withTask(request, true, task -> {
            if (replay(task, request).finished) {
                return BackendServer.fail(Homework.WRONG_STATE, "作业已提交，不能再修改答案");
            }
            List<String> saved = new ArrayList<>();
            for (JsonObject answer : Homework.posted(request)) {
                saved.add(answer.get("content_id").getAsString());
            }
            return BackendServer.ok(saved);
        }));
        server.route("/usertask/unfinished/get-answer-cache", request -> withTask(request, true, task -> {
            Map<String, JsonObject> answers = replay(task, null).answers.get(request.param("category"));
            return BackendServer.ok(answers == null ? new ArrayList<>() : new ArrayList<>(answers.values()));
        }));
        server.route("/usertask/unfinished/app-task-submit", request -> withTask(request, true, task -> {
            if (replay(task, request).finished) {
                return BackendServer.fail(Homework.WRONG_STATE, "作业已提交");
            }
            State state = replay(task, null);
            int score = Homework.categoryScore(state, request.param("category"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalScore", score);
            data.put("isCompleteAll", state.submitted.size() == task.getAsJsonArray("categories").size());
            data.put("redo", score < task.get("result_require").getAsInt());
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/app-submit-all", request -> withTask(request, true, task -> {
            State state = replay(task, request);
            if (state.finished || state.submitted.size() < task.getAsJsonArray("categories").size()) {
                return BackendServer.fail(Homework.WRONG_STATE, "还有题目没有完成");
            }
            int require = task.get("result_require").getAsInt();
            if (Homework.taskScore(task, state) < require) {
                Map<String, Object> envelope = BackendServer.fail(Homework.REDO_REQUIRED, "成绩未达到老师的要求");
                envelope.put("data", "低于" + require + "分需要重做");
                return envelope;
            }
            return BackendServer.ok(true);
        }));
        server.route("/usertask/unfinished/redo-homework", request -> withTask(request, true, task -> {
            if (!replay(task, request).finished) {
                return BackendServer.fail(Homework.WRONG_STATE, "作业还没有完成");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_id", task.get("task_id").getAsString());
            data.put("name", task.get("astring").getAsString());
            data.put("result_id", task.get("id").getAsString());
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

    /**
     * The handler's answer for the request's task (by result_id) in the student's class: a reading
     * task, or (own false) also one of Homework's; null when there is none.
     */
    private static Object withTask(BackendServer.Request request, boolean own, TaskHandler handler) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        List<JsonObject> tasks = ownTasks();
        if (!own) {
            for (JsonElement task : sServer.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
                tasks.add(task.getAsJsonObject());
            }
        }
        for (JsonObject task : tasks) {
            if (task.get("id").getAsString().equals(request.param("result_id"))
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                synchronized (Reading.class) {
                    return handler.handle(task);
                }
            }
        }
        return null;
    }

    private static List<JsonObject> ownTasks() {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement task : sServer.seed().getAsJsonObject("reading").getAsJsonArray("tasks")) {
            tasks.add(task.getAsJsonObject());
        }
        return tasks;
    }

    /** The task detail of a task that is not there (any more): 3001, deleted by the teacher. */
    private static Object orDeleted(Object answer) {
        return answer != null ? answer : BackendServer.fail(Homework.TASK_DELETED, "该作业已被老师删除");
    }

    /** The task's word, sentence or text category with its content (not one with a seed "detail"), or null. */
    private static JsonObject readingCategory(JsonObject task, String id) {
        for (JsonElement element : task.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("category").getAsString().equals(id) && READING_CATEGORIES.contains(id)
                    && category.has("content") && !category.has("detail")) {
                return category;
            }
        }
        return null;
    }

    /**
     * The task's state: the seed's (its answers count as submitted), then what was received about
     * the task since reset(), in order, by the answer routes' rules; without the request `until`
     * and what came after it.
     */
    private static State replay(JsonObject task, BackendServer.Request until) {
        State state = new State();
        state.finished = "finished".equals(task.get("status").getAsString());
        Homework.seedAnswers(task, state);
        List<BackendServer.Request> received = sServer.received();
        for (BackendServer.Request request : received.subList(Math.min(sFrom, received.size()), received.size())) {
            if (request == until) {
                break;
            }
            if (!task.get("id").getAsString().equals(request.param("result_id"))) {
                continue;
            }
            String category = request.param("category");
            switch (request.path) {
                case "/usertask/unfinished/set-answer-cache":
                    if (!state.finished) {
                        for (JsonObject answer : Homework.posted(request)) {
                            state.answers.computeIfAbsent(category, c -> new LinkedHashMap<>())
                                    .put(answer.get("content_id").getAsString(), answer);
                        }
                    }
                    break;
                case "/usertask/unfinished/app-task-submit":
                    if (!state.finished) {
                        state.submitted.add(category);
                    }
                    break;
                case "/usertask/unfinished/app-submit-all":
                    state.finished |= state.submitted.size() == task.getAsJsonArray("categories").size()
                            && Homework.taskScore(task, state) >= task.get("result_require").getAsInt();
                    break;
                case "/usertask/unfinished/redo-homework":
                    if (state.finished) {
                        state.finished = false;
                        state.answers.clear();
                        state.submitted.clear();
                    }
                    break;
                default:
            }
        }
        return state;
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
