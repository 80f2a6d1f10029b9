package com.ixnevel.corelib.core.jpush;

import android.content.Intent;

import com.galnerex.caidou.AppTestBase;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A push notification the student opens, delivered by the JPush service to PushMessageReceiver:
 * handled only for a VIP student; type 3 takes the student home (homework tab, list refreshed) at
 * once and opens no task, type 4 is ignored, other types ask the server whether the task has a
 * result to open, which home's homework tab then opens.
 */
public class PushMessageReceiverTest extends AppTestBase {

    private final List<EventBusManager.MessageEvent> mEvents = new ArrayList<>();
    private final EventBusManager.SubscriberListener mHome = mEvents::add;

    @After
    public void notVipAgain() {
        student().addProperty("is_vip", 0);
    }

    private static JsonObject student() {
        return server.seed().getAsJsonArray("students").get(0).getAsJsonObject();
    }

    /** Signs in (as a VIP when vip) and listens to the events the app posts, as home does. */
    private void signIn(boolean vip) {
        student().addProperty("is_vip", vip ? 1 : 0);
        signIn();
        EventBusManager.getInstance().register(mHome);
    }

    private void open(String extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .addCategory("com.galnerex.caidou")
                .putExtra("event", "notification_opened")
                .putExtra("extras", extras));
        idle();
    }

    private List<Integer> eventTypes() {
        List<Integer> types = new ArrayList<>();
        for (EventBusManager.MessageEvent event : mEvents) {
            types.add(event.eventType);
        }
        return types;
    }

    private int taskChecks() {
        int n = 0;
        for (server.BackendServer.Request request : server.received()) {
            n += request.path.equals("/usertask/unfinished/task-check") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void vipStudentIsTakenHomeToTheTaskResult() {
        signIn(true);
        open("{\"type\":1,\"task_id\":\"7001\"}");
        for (int i = 0; i < 50 && mEvents.size() < 3; i++) {
            idle();
        }

        assertEquals("7001", server.last("/usertask/unfinished/task-check").param("task_id"));
        assertEquals(List.of(70000107, 70000104, 70000108), eventTypes());
        assertEquals("9001", ((JPushExtraEntity) mEvents.get(2).data).result_id);
    }

    @Test
    public void typesAndNonVipAreHandledAsWritten() {
        signIn(false);
        int checks = taskChecks();
        open("{\"type\":1,\"task_id\":\"7001\"}");
        assertEquals(checks, taskChecks());

        signIn(true);
        open("{\"type\":4,\"task_id\":\"7001\"}");
        assertEquals(checks, taskChecks());
        open("{\"type\":2,\"task_id\":\"7005\"}");
        for (int i = 0; i < 50 && taskChecks() == checks; i++) {
            idle();
        }
        idle();
        assertEquals(checks + 1, taskChecks());
        assertEquals(List.of(), eventTypes());

        open("{\"type\":3,\"task_id\":\"7001\",\"result_id\":\"9001\"}");
        assertEquals(checks + 1, taskChecks());
        assertEquals(List.of(70000107, 70000104), eventTypes());
    }

    @Test
    public void aMockExamTaskOpensItsAnswerHome() throws Exception {
        student().addProperty("is_vip", 1);
        openHome();
        open("{\"type\":1,\"task_id\":\"7002\",\"paper_id\":\"3301\",\"created\":\"2026-12-15 08:00:00\",\"astring\":\"期中模拟考试\"}");
        waitFor(() -> server.last("/usertask/unfinished/task-check") != null);

        Intent next = nextStarted();
        while (next != null && !AnswerHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted();
        }
        assertEquals("2026-12-15 08:00:00", next.getStringExtra("answer_home_a.created"));
        AnswerHomeActivity answerHome = launch(AnswerHomeActivity.class, next);
        assertEquals("3301", server.last("/examination/pager/summary").param("paper_id"));
        assertTrue(visibleTexts(answerHome).containsAll(List.of("期中模拟考试", "满分 40 分")));
        answerHome.findViewById(R.id.id_answer_home_start).performClick();
        idle();
        assertEquals("7002", server.last("/examination/task/start").param("task_id"));
        assertEquals("9002", server.last("/examination/task/start").param("result_id"));
    }
}
