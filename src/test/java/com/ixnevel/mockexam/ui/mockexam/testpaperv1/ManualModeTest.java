package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, a paper in manual mode (process_control not "0"): no timed steps; the page's button
 * (下一题, 提交 on the last page) submits the page only once a choice is made, then shows the next
 * page, and after the last one the 完成试卷 dialog, which leads to the exam records.
 */
public class ManualModeTest extends ExamTestSupport {

    @Test
    public void pagesAreSubmittedOneByOneAndThePaperCompletes() throws Exception {
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 1));
        Button next = paper.findViewById(R.id.nextBt);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, paper.findViewById(R.id.tapLl).getVisibility());
        assertEquals("下一题", next.getText().toString());

        next.performClick();
        idle();
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/examination/task"));

        clickText(paper, "In a shop.");
        next.performClick();
        runUntil("page 2", 10, () -> "提交".contentEquals(next.getText()));
        BackendServer.Request submitted = server.last("/examination/task");
        assertEquals("2102", submitted.param("answers[0][problem_id]"));
        assertEquals("A", submitted.param("answers[0][result]"));
        assertEquals("-1", submitted.param("completed"));

        clickText(paper, "Read a book.");
        next.performClick();
        runUntil("the 完成试卷 dialog", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("完成试卷", ((TextView) paper.findViewById(R.id.tap_title)).getText().toString());
        submitted = server.last("/examination/task");
        assertEquals("2202", submitted.param("answers[0][problem_id]"));
        assertEquals("1", submitted.param("completed"));

        JsonArray parts = ask("/examination/pager/transcript?result_id=" + submitted.param("result_id"))
                .getAsJsonObject("data").getAsJsonArray("category");
        assertEquals("10", parts.get(0).getAsJsonObject().get("score").getAsString());
        assertEquals("10", parts.get(1).getAsJsonObject().get("score").getAsString());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MockExamRecordsActivity records = followNext();
        assertTrue(visibleTexts(records).containsAll(List.of("北京中考听说 B 卷", "出分中")));
    }

    @Test
    public void theRemainingTimeKeepsCountingOnTheNextPage() throws Exception {
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 1));
        Button next = paper.findViewById(R.id.nextBt);
        clickText(paper, "In a shop.");
        next.performClick();
        runUntil("page 2", 10, () -> "提交".contentEquals(next.getText()));
        long first = Long.parseLong(server.last("/examination/task").param("time"));

        long onPage2 = System.currentTimeMillis();
        runUntil("three seconds on page 2", 10, () -> System.currentTimeMillis() - onPage2 >= 3000);
        clickText(paper, "Read a book.");
        next.performClick();
        runUntil("page 2 submitted", 10, () -> "2202".equals(server.last("/examination/task").param("answers[0][problem_id]")));
        long second = Long.parseLong(server.last("/examination/task").param("time"));
        assertTrue("time left " + first + ", then " + second, first - second >= 2);
    }
}
