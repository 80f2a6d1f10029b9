/*
 * Backend stand-in, H5 area: the H5 site (a plain page at <server>/h5/, whose hash route names the
 * page the app asked for), the unfinished-task check a push notification leads to (over the
 * homework seed's tasks), and the log index that UploadESLogUtil posts to (logs are kept in
 * memory, per student; "" for a request without a valid token).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5 {

    private static final Map<String, List<String>> LOGS = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        LOGS.clear();
        server.route("/h5/", request -> page(server));
        server.route("/usertask/unfinished/task-check", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject data = new JsonObject();
            data.addProperty("result_id", resultId(server, student, request.param("task_id")));
            return BackendServer.ok(data);
        });
        // A log line is kept even when its token is not (or not yet) valid: the login screen reports
        // the VIP state while the new token is being stored.
        server.route("/student/log/index", request -> {
            JsonObject student = Accounts.student(request);
            String owner = student == null ? "" : student.get("id").getAsString();
            List<String> logs = LOGS.computeIfAbsent(owner, id -> new ArrayList<>());
            synchronized (logs) {
                logs.add(request.param("log_content"));
                return BackendServer.ok(new ArrayList<>(logs));
            }
        });
    }

    /** The logs a student ("" for none) posted, oldest first. */
    public static List<String> logs(String studentId) {
        List<String> logs = LOGS.get(studentId);
        return logs == null ? new ArrayList<>() : new ArrayList<>(logs);
    }

    /**
     * The student's unfinished result for a task of the homework seed: the task's result id when
     * it is a started task of the student's class, else "0".
     */
    private static String resultId(BackendServer server, JsonObject student, String taskId) {
        for (JsonElement element : server.seed().getAsJsonObject("homework").getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("task_id").getAsString().equals(taskId)
                    && task.get("class_id").getAsString().equals(student.get("class_id").getAsString())
                    && task.get("status").getAsString().equals("started")) {
                return task.get("id").getAsString();
            }
        }
        return "0";
    }

    /** The site's one page; a small script shows the title of the page the hash route names. */
    private static String page(BackendServer server) {
        JsonObject site = server.seed().getAsJsonObject("h5_site");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + site.get("title").getAsString()
                + "</title></head><body><h1 id=\"page\"></h1><script>var pages=" + site.get("pages")
                + ";var name=location.hash.replace(/^#\\//,'').split('?')[0];"
                + "document.getElementById('page').textContent=pages[name]||name;</script></body></html>";
    }
}
