/*
 * Backend stand-in for the account jobs: verification codes, register, find password, the "my"
 * settings (real name, password, mobile, class), feedback, push clean-up and the developer
 * screen's test paper. Codes are issued here per mobile (sentCode() is the stand-in's SMS outbox)
 * and checked here; a registered student, a changed mobile, class, name or password (given the
 * right old one) is written into the seed's student, so log in and getinfo see it.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Account {

    public static final int WRONG_CODE = 4002;
    public static final int MOBILE_USED = 4003;
    public static final int NO_SUCH_CLASS = 4004;
    public static final int BAD_INPUT = 4005;

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final List<JsonObject> FEEDBACK = new ArrayList<>();
    private static final List<JsonObject> SUBMISSIONS = new ArrayList<>();
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        CODES.clear();
        FEEDBACK.clear();
        SUBMISSIONS.clear();
        // the seed's extra classes a student can join, and a student with no mobile bound
        server.seed().getAsJsonArray("classes").addAll(server.seed().getAsJsonArray("account_classes"));
        server.seed().getAsJsonArray("students").addAll(server.seed().getAsJsonArray("account_students"));
        server.route("/user/info/checkbindmobile", request -> {
            JsonObject used = new JsonObject();
            used.addProperty("is_used", Accounts.findStudent(server, request.param("mobile")) == null ? 0 : 1);
            return BackendServer.ok(used);
        });
        server.route("/user/info/code", request -> {
            CODES.put(request.param("mobile"), String.format("%04d", RANDOM.nextInt(10000)));
            return BackendServer.ok(1);
        });
        server.route("/user/info/verify", request -> codeMatches(request)
                ? BackendServer.ok(new String[]{request.param("mobile")})
                : wrongCode());
        server.route("/user/account/register", request -> {
            String mobile = request.param("mobile");
            if (Accounts.findStudent(server, mobile) != null) {
                return BackendServer.fail(MOBILE_USED, "该手机号已注册");
            }
            if (!codeMatches(request)) {
                return wrongCode();
            }
            CODES.remove(mobile);
            server.seed().getAsJsonArray("students").add(newStudent(server, mobile, request.param("password")));
            return BackendServer.ok(null);
        });
        server.route("/user/info/resetpassword", request -> {
            JsonObject student = Accounts.findStudent(server, request.param("mobile"));
            if (student == null || !codeMatches(request)) {
                return wrongCode();
            }
            if (!request.param("password").equals(request.param("repassword"))) {
                return BackendServer.fail(BAD_INPUT, "两次输入的密码不一致");
            }
            CODES.remove(request.param("mobile"));
            student.addProperty("password", request.param("password"));
            return BackendServer.ok(null);
        });
        server.route("/user/push/clean", request ->
                Accounts.student(request) == null ? Accounts.tokenInvalid() : BackendServer.ok(""));
        server.route("/student/info/setname", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            student.addProperty("truename", request.param("truename"));
            return BackendServer.ok(userInfo(student));
        });
        server.route("/user/info/updatePass", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            if (!student.get("password").getAsString().equals(request.param("oldpassword"))) {
                return BackendServer.fail(BAD_INPUT, "原密码错误");
            }
            if (!request.param("password").equals(request.param("repassword"))) {
                return BackendServer.fail(BAD_INPUT, "两次输入的密码不一致");
            }
            student.addProperty("password", request.param("password"));
            return BackendServer.ok(null);
        });
        server.route("/user/account/checkbindphone", request -> Accounts.student(request) == null
                ? Accounts.tokenInvalid()
                : BackendServer.ok(Accounts.findStudent(server, request.param("mobile")) != null));
        server.route("/student/info/changephone", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject owner = Accounts.findStudent(server, request.param("mobile"));
            if (owner != null && owner != student) {
                return BackendServer.fail(MOBILE_USED, "该手机号已绑定其他账号");
            }
            if (!codeMatches(request)) {
                return wrongCode();
            }
            CODES.remove(request.param("mobile"));
            student.addProperty("mobile", request.param("mobile"));
            return BackendServer.ok(userInfo(student));
        });
        server.route("/user/teacherClass/detail", request -> {
            if (Accounts.student(request) == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject clazz = findClass(server, request.param("class_id"));
            if (clazz == null) {
                return BackendServer.fail(NO_SUCH_CLASS, "班级不存在，请核对班级编号");
            }
            JsonObject detail = new JsonObject();
            detail.add("teacher_name", clazz.get("teacher_name"));
            detail.addProperty("class_id", clazz.get("id").getAsInt());
            detail.add("class_name", clazz.get("name"));
            detail.add("grade", clazz.get("grade_id"));
            detail.add("grade_name", clazz.get("grade_name"));
            detail.add("school_name", server.seed().getAsJsonObject("school").get("name"));
            detail.addProperty("class_state", "1");
            detail.addProperty("class_state_name", "正常");
            return BackendServer.ok(detail);
        });
        server.route("/student/info/changeclass", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            JsonObject clazz = findClass(server, request.param("class_id"));
            if (clazz == null) {
                return BackendServer.fail(NO_SUCH_CLASS, "班级不存在，请核对班级编号");
            }
            student.add("class_id", clazz.get("id"));
            JsonObject school = server.seed().getAsJsonObject("school");
            JsonObject changed = new JsonObject();
            changed.addProperty("class_id", clazz.get("id").getAsInt());
            changed.add("class_name", clazz.get("name"));
            changed.addProperty("school_id", school.get("id").getAsInt());
            changed.add("school_name", school.get("name"));
            changed.add("grade_id", clazz.get("grade_id"));
            changed.add("grade_name", clazz.get("grade_name"));
            return BackendServer.ok(changed);
        });
        server.route("/examination/task", Account::submitTask);
        server.route("/user/feedback/addFeedback", request -> {
            JsonObject student = Accounts.student(request);
            if (student == null) {
                return Accounts.tokenInvalid();
            }
            String content = request.param("content");
            if (content == null || content.trim().length() < 5 || content.trim().length() > 200) {
                return BackendServer.fail(BAD_INPUT, "反馈内容为5-200个字");
            }
            JsonObject feedback = new JsonObject();
            feedback.add("student_id", student.get("id"));
            feedback.addProperty("content", content);
            synchronized (FEEDBACK) {
                FEEDBACK.add(feedback);
            }
            return BackendServer.ok("");
        });
    }

    /**
     * A test paper's answers (answers[i][problem_id] / answers[i][result]) for a task, as the
     * developer screen TPActivity posts them; the result id of the stored submission comes back.
     */
    static Map<String, Object> submitTask(BackendServer.Request request) {
        JsonObject student = Accounts.student(request);
        if (student == null) {
            return Accounts.tokenInvalid();
        }
        JsonObject submission = new JsonObject();
        submission.add("student_id", student.get("id"));
        submission.addProperty("task_id", request.param("task_id"));
        JsonObject answers = new JsonObject();
        for (int i = 0; request.param("answers[" + i + "][problem_id]") != null; i++) {
            answers.addProperty(request.param("answers[" + i + "][problem_id]"), request.param("answers[" + i + "][result]"));
        }
        submission.add("answers", answers);
        synchronized (SUBMISSIONS) {
            SUBMISSIONS.add(submission);
            return BackendServer.ok(String.valueOf(SUBMISSIONS.size()));
        }
    }

    /** The last verification code sent to a mobile (what the student reads in the SMS), or null. */
    public static String sentCode(String mobile) {
        return CODES.get(mobile);
    }

    /** The feedback stored so far, oldest first. */
    public static List<JsonObject> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    private static boolean codeMatches(BackendServer.Request request) {
        String code = CODES.get(request.param("mobile"));
        return code != null && code.equals(request.param("verifycode"));
    }

    private static Map<String, Object> wrongCode() {
        return BackendServer.fail(WRONG_CODE, "验证码错误");
    }

    private static JsonObject findClass(BackendServer server, String classId) {
        for (JsonElement element : server.seed().getAsJsonArray("classes")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(classId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new student: the mobile is the username, no real name and no class yet. */
    private static JsonObject newStudent(BackendServer server, String mobile, String password) {
        int id = 1000 + server.seed().getAsJsonArray("students").size() + 1;
        JsonObject student = new JsonObject();
        student.addProperty("id", String.valueOf(id));
        student.addProperty("user_id", String.valueOf(id + 4000));
        student.addProperty("username", mobile);
        student.addProperty("password", password);
        student.addProperty("mobile", mobile);
        student.addProperty("truename", "");
        student.addProperty("sex", "");
        student.addProperty("avatar", "");
        student.addProperty("role", "1");
        student.addProperty("is_vip", 0);
        // not VIP: the end date is the day of registration (the app reads it as yyyy-MM-dd)
        student.addProperty("vip_endtime", LocalDate.now().toString());
        student.addProperty("tryout_vip_endtime", "");
        student.addProperty("vip_days", "0");
        student.addProperty("student_state", "1");
        student.addProperty("class_id", "0");
        student.addProperty("version_id", "");
        student.addProperty("period", "");
        student.addProperty("period_name", "");
        return student;
    }

    private static JsonObject userInfo(JsonObject student) {
        JsonObject info = new JsonObject();
        info.add("mobile", student.get("mobile"));
        info.add("truename", student.get("truename"));
        return info;
    }
}
