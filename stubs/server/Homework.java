/*
 * Backend stand-in: the homework of the seed class (stubs/server/seed/homework.json). Tasks are
 * started, not yet started or finished; each task has its categories and the content they need.
 * Answers posted to set-answer-cache are kept in memory per task and category; app-task-submit
 * scores a category as the average of its stored answers' scores, app-submit-all scores the task as
 * the average of its categories and moves it to the finished list; redo-homework clears the
 * answers and puts the task back among the started ones. Server codes as the app reads them:
 * 3001 the task was deleted by the teacher, 3002 the total is below the teacher's requirement (the
 * task is sent back: its answers are cleared and the list shows it 退回, to be done again), 3004
 * the task is in a state that does not allow the request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Homework {

    public static final int TASK_DELETED = 3001;
    public static final int REDO_REQUIRED = 3002;
    public static final int WRONG_STATE = 3004;

    private static final String STARTED = "started";
    private static final String UNSTARTED = "unstarted";
    private static final String FINISHED = "finished";

    /** A task's stored answers and its submitted categories. */
    static class Answers {
        /** category -> content_id -> answer as posted */
        final Map<String, Map<String, JsonObject>> answers = new LinkedHashMap<>();
        final Set<String> submitted = new HashSet<>();
    }

    /** What the app changed about one task: its state, the stored answers, the submitted categories. */
    static class TaskState extends Answers {
        String status;
        boolean deleted;
        /** sent back to be done again (3002): the list shows it 退回 */
        boolean returned;
        String finishedAt;
    }

    /**
     * Marks a written answer (posted with an empty score) against its key: set by the part that
     * owns the task's content (Exercises). Returns the score, or null to keep the answer as posted.
     */
    interface Marker {
        String mark(String resultId, String category, JsonObject answer);
    }

    static Marker marker;

    private static BackendServer sServer;
    private static final Map<String, TaskState> STATES = new LinkedHashMap<>();

    static void register(BackendServer server) {
        sServer = server;
        reset();
        server.route("/usertask/unfinished/app-list", request -> withStudent(request, student -> {
            List<JsonObject> started = new ArrayList<>();
            for (JsonObject task : tasksOf(student, STARTED)) {
                started.add(startedItem(task, state(task)));
            }
            int pageSize = homework().get("page_size").getAsInt();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("started", page(started, request.param("page"), pageSize));
            data.put("allcount", started.size());
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/app-list-unstart", request -> withStudent(request, student -> {
            Map<String, JsonArray> byDate = new TreeMap<>();
            for (JsonObject task : tasksOf(student, UNSTARTED)) {
                JsonObject item = new JsonObject();
                item.add("astring", task.get("astring"));
                item.add("end_date", task.get("end_date"));
                byDate.computeIfAbsent(task.get("start_date").getAsString().substring(0, 10), d -> new JsonArray()).add(item);
            }
            JsonArray noStart = new JsonArray();
            for (Map.Entry<String, JsonArray> entry : byDate.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", entry.getKey());
                day.add("data", entry.getValue());
                noStart.add(day);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("no_start", noStart);
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/set-answer-cache", request -> withTask(request, (task, state) -> {
            if (!STARTED.equals(state.status)) {
                return BackendServer.fail(WRONG_STATE, "作业已提交，不能再修改答案");
            }
            Map<String, JsonObject> answers = state.answers.computeIfAbsent(request.param("category"), c -> new LinkedHashMap<>());
            List<String> saved = new ArrayList<>();
            for (JsonObject answer : posted(request)) {
                String score = marker == null || !answer.get("score").getAsString().isEmpty() ? null
                        : marker.mark(request.param("result_id"), request.param("category"), answer);
                if (score != null) {
                    answer.addProperty("score", score);
                }
                answers.put(answer.get("content_id").getAsString(), answer);
                saved.add(answer.get("content_id").getAsString());
            }
            return BackendServer.ok(saved);
        }));
        server.route("/usertask/unfinished/get-answer-cache", request -> withTask(request, (task, state) -> {
            Map<String, JsonObject> answers = state.answers.get(request.param("category"));
            return BackendServer.ok(answers == null ? new ArrayList<>() : new ArrayList<>(answers.values()));
        }));
        server.route("/usertask/unfinished/app-task-submit", request -> withTask(request, (task, state) -> {
            if (!STARTED.equals(state.status)) {
                return BackendServer.fail(WRONG_STATE, "作业已提交");
            }
            String category = request.param("category");
            state.submitted.add(category);
            int score = categoryScore(state, category);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("totalScore", score);
            data.put("isCompleteAll", state.submitted.size() == task.getAsJsonArray("categories").size());
            data.put("redo", score < task.get("result_require").getAsInt());
            return BackendServer.ok(data);
        }));
        server.route("/usertask/unfinished/app-submit-all", request -> withTask(request, (task, state) -> {
            if (!STARTED.equals(state.status) || state.submitted.size() < task.getAsJsonArray("categories").size()) {
                return BackendServer.fail(WRONG_STATE, "还有题目没有完成");
            }
            int require = task.get("result_require").getAsInt();
            if (taskScore(task, state) < require) {
                // sent back: every part is to be done again
                state.answers.clear();
                state.submitted.clear();
                state.returned = true;
                Map<String, Object> envelope = BackendServer.fail(REDO_REQUIRED, "成绩未达到老师的要求");
                envelope.put("data", "低于" + require + "分需要重做");
                return envelope;
            }
            finish(state);
            return BackendServer.ok(true);
        }));
        server.route("/usertask/unfinished/redo-homework", request -> withTask(request, (task, state) -> {
            if (!FINISHED.equals(state.status)) {
                return BackendServer.fail(WRONG_STATE, "作业还没有完成");
            }
            state.status = STARTED;
            state.finishedAt = null;
            state.answers.clear();
            state.submitted.clear();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("task_id", task.get("task_id").getAsString());
            data.put("name", task.get("astring").getAsString());
            data.put("result_id", task.get("id").getAsString());
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-list", request -> withStudent(request, student -> {
            List<JsonObject> finished = new ArrayList<>();
            for (JsonObject task : tasksOf(student, FINISHED)) {
                finished.add(finishedItem(task, state(task)));
            }
            int pageSize = homework().get("record_page_size").getAsInt();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", page(finished, request.param("page"), pageSize));
            data.put("pageSize", pageSize);
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-category", request -> withTask(request, (task, state) -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : task.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("category", category.get("category"));
                item.add("name", category.get("name"));
                item.addProperty("score", String.valueOf(categoryScore(state, category.get("category").getAsString())));
                categories.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("astring", task.get("astring"));
            data.addProperty("score", String.valueOf(taskScore(task, state)));
            data.add("category", categories);
            return BackendServer.ok(data);
        }));
        server.route("/usertask/completed/app-homework", request -> withTask(request, (task, state) -> {
            for (JsonElement element : task.getAsJsonArray("categories")) {
                JsonObject category = element.getAsJsonObject();
                if (category.get("category").getAsString().equals(request.param("category")) && category.has("detail")) {
                    return BackendServer.ok(withHost(category.get("detail").deepCopy()));
                }
            }
            return BackendServer.fail(WRONG_STATE, "没有这道题的答题详情");
        }));
        for (JsonElement file : homework().getAsJsonArray("files")) {
            String path = file.getAsJsonObject().get("path").getAsString();
            String content = file.getAsJsonObject().get("content").getAsString();
            server.route("/" + path, request -> content);
        }
    }

    /** The teacher deletes a task: every later request about it gets 3001 and the lists leave it out. */
    public static synchronized void deleteTask(String resultId) {
        for (JsonElement element : homework().getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(resultId)) {
                state(element.getAsJsonObject()).deleted = true;
            }
        }
    }

    /** A task another part took in (Dubbing): finished, the scores (content_id -> score) its category's answers. */
    static synchronized void finish(String resultId, String category, Map<String, String> scores) {
        for (JsonElement element : homework().getAsJsonArray("tasks")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(resultId)) {
                TaskState state = state(element.getAsJsonObject());
                Map<String, JsonObject> answers = state.answers.computeIfAbsent(category, c -> new LinkedHashMap<>());
                for (Map.Entry<String, String> score : scores.entrySet()) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("content_id", score.getKey());
                    answer.addProperty("score", score.getValue());
                    answers.put(score.getKey(), answer);
                }
                state.submitted.add(category);
                finish(state);
            }
        }
    }

    private static void finish(TaskState state) {
        state.status = FINISHED;
        state.finishedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Forgets what the app changed, so the homework is as the seed gives it. */
    public static synchronized void reset() {
        STATES.clear();
    }

    private interface TaskHandler {
        Object handle(JsonObject task, TaskState state);
    }

    private static Object withStudent(BackendServer.Request request, Accounts.StudentHandler handler) {
        return Accounts.withStudent(request, Homework.class, handler);
    }

    /** The request's task (by result_id) of the student's class, or 3001 when there is none or it was deleted. */
    private static Object withTask(BackendServer.Request request, TaskHandler handler) {
        return withStudent(request, student -> {
            for (JsonObject task : tasksOf(student, null)) {
                if (task.get("id").getAsString().equals(request.param("result_id"))) {
                    return handler.handle(task, state(task));
                }
            }
            return BackendServer.fail(TASK_DELETED, "该作业已被老师删除");
        });
    }

    /** The answers stored for the task's category (content_id -> answer as posted, marked), empty when none. */
    static synchronized Map<String, JsonObject> answers(JsonObject task, String category) {
        return state(task).answers.getOrDefault(category, new LinkedHashMap<>());
    }

    private static JsonObject homework() {
        return sServer.seed().getAsJsonObject("homework");
    }

    static TaskState state(JsonObject task) {
        return STATES.computeIfAbsent(task.get("id").getAsString(), id -> {
            TaskState state = new TaskState();
            state.status = task.get("status").getAsString();
            seedAnswers(task, state);
            if (task.has("finished_at")) {
                state.finishedAt = task.get("finished_at").getAsString();
            }
            return state;
        });
    }

    /** The tasks of the student's class in the given state (null: any state), deleted ones left out. */
    private static List<JsonObject> tasksOf(JsonObject student, String status) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement element : homework().getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            TaskState state = state(task);
            if (task.get("class_id").getAsString().equals(student.get("class_id").getAsString()) && !state.deleted
                    && (status == null || status.equals(state.status))) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static List<JsonObject> page(List<JsonObject> items, String page, int pageSize) {
        int from = (Integer.parseInt(page) - 1) * pageSize;
        return items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size()));
    }

    /** The answers the seed gives the task into state; their categories count as submitted. */
    static void seedAnswers(JsonObject task, Answers state) {
        if (task.has("answers")) {
            for (Map.Entry<String, JsonElement> category : task.getAsJsonObject("answers").entrySet()) {
                Map<String, JsonObject> answers = new LinkedHashMap<>();
                for (JsonElement answer : category.getValue().getAsJsonArray()) {
                    answers.put(answer.getAsJsonObject().get("content_id").getAsString(), answer.getAsJsonObject());
                }
                state.answers.put(category.getKey(), answers);
                state.submitted.add(category.getKey());
            }
        }
    }

    /** The answers a set-answer-cache posts, each with the round it belongs to (current_count, isOver). */
    static List<JsonObject> posted(BackendServer.Request request) {
        List<JsonObject> answers = new ArrayList<>();
        for (Map.Entry<String, String> field : request.form.entrySet()) {
            if (field.getKey().startsWith("question_and_answer[")) {
                JsonObject answer = JsonParser.parseString(field.getValue()).getAsJsonObject();
                answer.addProperty("current_count", request.param("current_count"));
                answer.addProperty("isOver", request.param("answer_completed"));
                answers.add(answer);
            }
        }
        return answers;
    }

    /** A category's score: the average of its stored answers' scores (an empty score counts 0), rounded. */
    static int categoryScore(Answers state, String category) {
        Map<String, JsonObject> answers = state.answers.get(category);
        if (answers == null || answers.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JsonObject answer : answers.values()) {
            String score = answer.get("score").getAsString();
            sum += score.isEmpty() ? 0 : Double.parseDouble(score);
        }
        return (int) Math.round(sum / answers.size());
    }

    /** A task's score: the average of its categories' scores, rounded. */
    static int taskScore(JsonObject task, Answers state) {
        JsonArray categories = task.getAsJsonArray("categories");
        double sum = 0;
        for (JsonElement category : categories) {
            sum += categoryScore(state, category.getAsJsonObject().get("category").getAsString());
        }
        return (int) Math.round(sum / categories.size());
    }

    private static JsonObject startedItem(JsonObject task, TaskState state) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "task_id", "category", "pager_id", "astring", "created", "end_date",
                "isCui", "is_return", "past_due", "allow", "unit_lessons"}) {
            item.add(key, task.get(key));
        }
        if (state.returned) {
            item.addProperty("is_return", 1);
        }
        return item;
    }

    private static JsonObject finishedItem(JsonObject task, TaskState state) {
        JsonObject item = new JsonObject();
        item.add("id", task.get("id"));
        item.add("astring", task.get("astring"));
        item.add("category", task.get("category"));
        item.addProperty("completed", "1");
        item.addProperty("scoreStatus", "1");
        item.addProperty("score", String.valueOf(taskScore(task, state)));
        item.addProperty("countDown", 0);
        item.add("pagerId", task.get("pager_id"));
        item.addProperty("totalScore", 100);
        item.addProperty("correct_status", 1);
        item.add("memo", task.get("memo"));
        item.add("startDate", task.get("start_date"));
        item.addProperty("exaEnddate", state.finishedAt);
        item.add("unit_lessons", task.get("unit_lessons"));
        return item;
    }

    /** File paths in the seed are relative to the server; the app gets them as full URLs. */
    private static JsonElement withHost(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withHost(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withHost(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("files/")) {
            return new com.google.gson.JsonPrimitive(sServer.url() + element.getAsString());
        }
        return element;
    }
}
