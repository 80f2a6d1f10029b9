package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.google.gson.JsonArray;
import com.ixnevel.corelib.core.evaluation.FakeMicrophone;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import server.BackendServer;
import server.Exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: while the server fails, each answer goes to EvalHelper's queue; on the last page the
 * queue gets three tries, then the answers are kept on the device and the app says so; on the next
 * start of the homework tab MockReUploadHelper hands them in. A kept result the server already has
 * in full is dropped instead.
 */
public class ResubmitTest extends ExamTestSupport {

    @Before
    public void newProcess() throws Exception {
        Field helper = MockReUploadHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void keptAnswersAreHandedInOnTheNextStart() throws Exception {
        Exam.failSubmits = Integer.MAX_VALUE;
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 0));
        clickText(paper, "A pen.");
        FakeMicrophone.voice(8000, 3).install();
        runUntil("the recording", 30, () -> paper.findViewById(R.id.submitLl).isShown());
        paper.findViewById(R.id.submitTv).performClick();

        runUntil("the kept answers", 60, () -> dialogTitled("网络异常，提交失败"));
        assertEquals(3, MockReUploadHelper.getInstance(RuntimeEnvironment.getApplication())
                .getMockReUploadList().get(0).getEvalParamsEntities().size());
        String resultId = server.last("/examination/task").param("result_id");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(paper.isFinishing());

        Exam.failSubmits = 0;
        openHomeworkTab();
        runUntil("the hand-in", 30, () -> "1".equals(server.last("/examination/task").param("completed")));
        assertEquals("[\"" + resultId + "\"]", server.last("/student/task/result-status").param("result_id_list"));
        JsonArray parts = ask("/examination/pager/transcript?result_id=" + resultId)
                .getAsJsonObject("data").getAsJsonArray("category");
        assertEquals("10", parts.get(0).getAsJsonObject().get("score").getAsString());
        runUntil("the kept answers removed", 10, () -> MockReUploadHelper.getInstance(RuntimeEnvironment.getApplication())
                .getMockReUploadList().isEmpty());
    }

    @Test
    public void aResultTheServerHasIsDropped() throws Exception {
        signIn();
        // result 9001 is handed in already (seed)
        Map<String, String> answers = new TreeMap<>();
        answers.put("answers[0][problem_id]", "1103");
        answers.put("answers[0][result]", "B");
        EvalHelper.EvalParamsEntity kept = EvalHelper.EvalParamsEntity.createSubmitTask(answers, "100", "1",
                "8001", "9001", "", "", "");
        kept.setLastQuestion(true);
        MockReUploadHelper.getInstance(RuntimeEnvironment.getApplication()).saveMockData("8001", "9001",
                "北京中考听说 A 卷", "", Collections.singletonList(kept));
        openHomeworkTab();
        runUntil("the status check", 10, () -> server.last("/student/task/result-status") != null);
        assertTrue(MockReUploadHelper.getInstance(RuntimeEnvironment.getApplication()).getMockReUploadList().isEmpty());
        BackendServer.Request submitted = server.last("/examination/task");
        assertTrue(submitted == null || !"9001".equals(submitted.param("result_id")));
    }

    private static void openHomeworkTab() {
        tapTab(launch(AppHomeActivity.class), "作业");
    }

    private static boolean dialogTitled(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && title.contentEquals(shadowOf(dialog).getTitle());
    }
}
