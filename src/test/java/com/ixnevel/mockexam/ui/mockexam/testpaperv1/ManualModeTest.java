package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.ixnevel.mockexam.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 3, a paper in manual mode (process_control not "0"): no timed steps; the page's button
 * (提交 on the last page) submits only once a choice is made, as the code checks.
 */
public class ManualModeTest extends ExamTestSupport {

    @Test
    public void submitNeedsAChoice() throws Exception {
        TestPaperV1Activity paper = startPaper(openAnswerHome("北京中考听说真题", 1));
        Button next = paper.findViewById(R.id.nextBt);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, paper.findViewById(R.id.tapLl).getVisibility());
        assertEquals("提交", next.getText().toString());

        next.performClick();
        idle();
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/examination/task"));

        clickText(paper, "In a shop.");
        next.performClick();
        runUntil("the submission", 10, () -> server.last("/examination/task") != null);
        BackendServer.Request submitted = server.last("/examination/task");
        assertEquals("2102", submitted.param("answers[0][problem_id]"));
        assertEquals("A", submitted.param("answers[0][result]"));
        assertEquals("1", submitted.param("completed"));
        JsonArray parts = ask("/examination/pager/transcript?result_id=" + submitted.param("result_id"))
                .getAsJsonObject("data").getAsJsonArray("category");
        assertEquals("10", parts.get(0).getAsJsonObject().get("score").getAsString());
    }
}
