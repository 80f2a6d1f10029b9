package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.ixnevel.corelib.core.evaluation.FakeMicrophone;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.BackendServer;
import server.EngineCloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2, a paper in auto mode (process_control "0"): the steps follow each item's order_time - the
 * dialogue plays, the choice and the blank are answered in their answer time and submitted with a
 * ding, the reading is prepared for, recorded, uploaded to the evaluation cloud and submitted; the
 * last submission completes the paper and the app offers the records screen.
 */
public class AutoModeTest extends ExamTestSupport {

    @Test
    public void takesThePaperStepByStep() throws Exception {
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 0));
        assertTrue(visibleTexts(paper).toString(), visibleTexts(paper).contains("一、 听后选择"));
        clickText(paper, "A pen.");
        ((RecyclerView) paper.findViewById(R.id.id_mock_exam_test_rv)).scrollToPosition(3);
        idle();
        ((EditText) paper.findViewById(R.id.id_et_tp_answer_text)).setText("Sister");

        runUntil("the first page's answers", 20, () -> server.last("/examination/task") != null
                && server.last("/examination/task").param("answers[1][problem_id]") != null);
        BackendServer.Request page1 = server.last("/examination/task");
        assertEquals("-1", page1.param("completed"));
        assertEquals("B", page1.param("answers[0][result]"));
        assertEquals("Sister", page1.param("answers[1][result]"));

        FakeMicrophone.voice(8000, 3).install();
        View submit = paper.findViewById(R.id.submitLl);
        runUntil("the recording", 20, () -> submit.getVisibility() == View.VISIBLE);
        assertTrue(visibleTexts(paper).contains("I like reading books. Reading makes me happy."));
        paper.findViewById(R.id.submitTv).performClick();

        runUntil("the hand-in", 30, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        BackendServer.Request last = server.last("/examination/task");
        assertEquals("1", last.param("completed"));
        assertEquals("1202", last.param("answers[0][problem_id]"));
        EngineCloud.Score score = EngineCloud.score(last.param("record_id"));
        assertEquals("en.pred.score", score.coreType);
        assertTrue("overall " + score.overall, score.overall > 60);

        // the choice and the blank are right, the reading is scored by the cloud
        JsonArray parts = ask("/examination/pager/transcript?result_id=" + last.param("result_id"))
                .getAsJsonObject("data").getAsJsonArray("category");
        assertEquals("10", parts.get(0).getAsJsonObject().get("score").getAsString());
        assertEquals("10", parts.get(1).getAsJsonObject().get("score").getAsString());
        assertTrue(parts.toString(), parts.get(2).getAsJsonObject().get("score").getAsDouble() > 12);

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功，评分需要几分钟时间，", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent records = nextStarted();
        assertEquals(MockExamRecordsActivity.class.getName(), records.getComponent().getClassName());
    }

    @Test
    public void aLongAlphaReadingIsEvaluatedAsLongAlphaAndHandedIn() throws Exception {
        // the paper's reading (1202) is scored as a long text by letter, en.longalpha.score
        server.seed().getAsJsonObject("exam_papers").getAsJsonObject("30001011").getAsJsonArray("pages").get(1)
                .getAsJsonArray().get(1).getAsJsonObject().addProperty("engine_param", "en.longalpha.score");
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 0));
        clickText(paper, "A pen.");
        ((RecyclerView) paper.findViewById(R.id.id_mock_exam_test_rv)).scrollToPosition(3);
        idle();
        ((EditText) paper.findViewById(R.id.id_et_tp_answer_text)).setText("Sister");
        FakeMicrophone.voice(8000, 3).install();
        runUntil("the recording", 40, () -> paper.findViewById(R.id.submitLl).isShown());
        paper.findViewById(R.id.submitTv).performClick();

        runUntil("the hand-in", 30, () -> server.last("/examination/task") != null
                && "1".equals(server.last("/examination/task").param("completed")));
        EngineCloud.Score score = EngineCloud.score(server.last("/examination/task").param("record_id"));
        assertEquals("en.longalpha.score", score.coreType);
        assertTrue("overall " + score.overall, score.overall > 60);
    }
}
