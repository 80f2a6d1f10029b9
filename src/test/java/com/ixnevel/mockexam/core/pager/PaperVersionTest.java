package com.ixnevel.mockexam.core.pager;

import android.content.Intent;

import com.galnerex.task.ui.HomeworkTestSupport;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 5, paper versions: the version is the paper id as written; the homework's mock exam (paper
 * 3301, not above 30001000) is a v0 paper: its summary is asked with is_new 0 and its body from
 * /examination/pager/view, and as the app has no v0 test screen it says so and opens none.
 * (A v1 paper, above 30001000, is read from /exam/newpaper/view: AnswerHomeTest.)
 */
@Config(qualifiers = "w360dp-h2600dp")
public class PaperVersionTest extends HomeworkTestSupport {

    @Test
    public void homeworkMockExamIsReadAsAVersion0Paper() throws Exception {
        Intent route = tapStart(openHomeworkTab(), 1);
        AnswerHomeActivity answerHome = launch(AnswerHomeActivity.class, route);
        assertEquals("0", server.last("/examination/pager/summary").param("is_new"));
        assertTrue(visibleTexts(answerHome).containsAll(Arrays.asList("期中模拟考试", "满分 40 分", "听力理解", "口语表达")));

        answerHome.findViewById(R.id.id_answer_home_start).performClick();
        idle();
        assertNull(server.last("/examination/task/publish"));
        assertEquals("7002", server.last("/examination/task/start").param("task_id"));
        assertEquals("9002", server.last("/examination/task/start").param("result_id"));
        assertEquals("3301", server.last("/examination/pager/view").param("paper_id"));
        assertNull(server.last("/exam/newpaper/view"));
        assertEquals("该试卷为旧版试卷，请在新版试卷中作答", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void versionAboveTheThresholdIsVersion1() {
        assertEquals(PagerVersionHelper.KEY_VERSION_0, PagerVersionHelper.getCurrentPagerVersion("30001000"));
        assertEquals(PagerVersionHelper.KEY_VERSION_1, PagerVersionHelper.getCurrentPagerVersion("30001001"));
        assertTrue(PagerVersionHelper.getPagerInfoCompat("3301") instanceof ExamDataApiV0Impl);
        assertTrue(PagerVersionHelper.getPagerInfoCompat("30001011") instanceof ExamDataApiV1Impl);
    }
}
