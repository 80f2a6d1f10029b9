/*
 * Backend stand-in: the reading exercises (words, sentences, a text) of the homework.
 * Its tasks (stubs/server/seed/reading.json) join the homework tasks of the seed class: Homework
 * lists them, keeps their answers and scores their submits. For them and for Homework's other
 * tasks it answers what the reading screens read:
 * - /usertask/unfinished/app-category: a task's requirement, its categories with state 1 once
 *   submitted (app-task-submit, or answers the seed already holds) and the audio to download first;
 * - /usertask/unfinished/app-homework: a word, sentence or text category's content, {total_count, content};
 * - /usertask/completed/app-homework: the answer details of a word, sentence or text category, its
 *   content with the stored answers (score, and the evaluation result as JSON text);
 * - /files/audio/*.wav: the reading's original audio, a 16 kHz tone per word lasting as long as
 *   the word takes to say (0.3 s + 0.07 s a letter), with a short pause between words.
 * Requests about other categories are left to the other parts (null).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Reading {

    private static final int SAMPLE_RATE = 16000;
    private static final Set<String> READING_CATEGORIES = new HashSet<>(Arrays.asList("1", "2", "3"));

    private static BackendServer sServer;

    static void register(BackendServer server) {
        sServer = server;
        JsonArray tasks = server.seed().getAsJsonObject("homework").getAsJsonArray("tasks");
        tasks.addAll(server.seed().getAsJsonObject("reading").getAsJsonArray("tasks"));
        for (JsonElement task : tasks) {
            for (JsonElement category : task.getAsJsonObject().getAsJsonArray("categories")) {
                for (String[] sound : sounds(category.getAsJsonObject())) {
                    byte[] wav = speech(sound[1]);
                    server.route("/files" + sound[0], request -> wav);
                }
            }
        }
        server.route("/usertask/unfinished/app-category", request -> orDeleted(withTask(request, task -> {
            Homework.TaskState state = Homework.state(task);
            JsonObject taskBean = new JsonObject();
            taskBean.add("result_id", task.get("id"));
            taskBean.add("task_id", task.get("task_id"));
            taskBean.add("astring", task.get("astring"));
            taskBean.addProperty("completed", "finished".equals(state.status) ? 1 : 0);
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
        server.route("/usertask/unfinished/app-homework", request -> withTask(request, task -> {
            // a role play (4) of Homework's is served as read aloud too; its answer details are not
            JsonObject category = readingCategory(task, request.param("category"), "4".equals(request.param("category")));
            if (category == null) {
                return null;
            }
            JsonObject data = new JsonObject();
            data.add("total_count", category.get("total_count"));
            data.add("content", category.get("content"));
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-homework", request -> withTask(request, task -> {
            JsonObject category = readingCategory(task, request.param("category"), false);
            if (category == null) {
                return null;
            }
            Map<String, JsonObject> answers = Homework.state(task).answers.getOrDefault(request.param("category"),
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
    }

    private interface TaskHandler {
        Object handle(JsonObject task);
    }

    /** The handler's answer for the request's task (by result_id) in the student's class, not deleted; null when there is none. */
    private static Object withTask(BackendServer.Request request, TaskHandler handler) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        for (JsonElement element : sServer.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("id").getAsString().equals(request.param("result_id"))
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())) {
                synchronized (Homework.class) {
                    return Homework.state(task).deleted ? null : handler.handle(task);
                }
            }
        }
        return null;
    }

    /** The task detail of a task that is not there (any more): 3001, deleted by the teacher. */
    private static Object orDeleted(Object answer) {
        return answer != null ? answer : BackendServer.fail(Homework.TASK_DELETED, "该作业已被老师删除");
    }

    /** The task's word, sentence or text category (or, with rolePlay, any) with its content (not one with a seed "detail"), or null. */
    private static JsonObject readingCategory(JsonObject task, String id, boolean rolePlay) {
        for (JsonElement element : task.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (category.get("category").getAsString().equals(id) && (rolePlay || READING_CATEGORIES.contains(id))
                    && category.has("content") && !category.has("detail")) {
                return category;
            }
        }
        return null;
    }

    /** An answer as the details read it: its score and its evaluation result as JSON text. */
    private static JsonObject detailAnswer(JsonObject answer) {
        JsonObject detail = new JsonObject();
        detail.addProperty("score", answer.get("score").getAsString());
        JsonElement quality = answer.get("quality");
        detail.addProperty("quality", quality == null ? "" : quality.isJsonPrimitive() ? quality.getAsString() : quality.toString());
        return detail;
    }

    /** The category's audio: {url, text said}, for words and sentences and each sentence of a text or a dialogue. */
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
            for (String part : new String[]{"duan", "section"}) {
                for (JsonElement duan : object.has(part) ? object.getAsJsonArray(part) : new JsonArray()) {
                    for (JsonElement sentence : duan.getAsJsonObject().getAsJsonArray("sentence")) {
                        JsonObject s = sentence.getAsJsonObject();
                        sounds.add(s.has("sound") ? new String[]{s.get("sound").getAsString(), s.get("text").getAsString()}
                                : new String[]{s.get("sound_eng_url").getAsString(), s.get("astring").getAsString()});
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
