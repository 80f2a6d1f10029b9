package com.ixnevel.mockexam.ui.mockexam;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ExamTestSupport;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import server.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, the answer home: it shows the paper's summary; 开始答题 publishes a practice task, starts
 * it, downloads the paper and its audio and opens the test screen. A paper of the 听力 sub-tab's
 * albums is taken the same way.
 */
public class AnswerHomeTest extends ExamTestSupport {

    @Test
    public void showsTheSummaryAndStartsThePaper() throws Exception {
        AnswerHomeActivity answerHome = openAnswerHome("北京中考听说真题", 0);

        assertEquals("30001011", server.last("/examination/pager/summary").param("paper_id"));
        assertEquals("1", server.last("/examination/pager/summary").param("is_new"));
        assertTrue(visibleTexts(answerHome).toString(), visibleTexts(answerHome).containsAll(Arrays.asList(
                "北京中考听说 A 卷", "满分 40 分", "听后选择", "10分", "听后回答", "朗读短文", "20分")));

        answerHome.findViewById(R.id.id_answer_home_start).performClick();
        idle();
        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestPaperV1Activity.class.getName(), test.getComponent().getClassName());
        assertEquals("30001011", server.last("/examination/task/publish").param("paper_id"));
        String taskId = server.last("/examination/task/start").param("task_id");
        assertEquals(taskId, test.getStringExtra("com.example.moldiest.ui.mocker.task_id"));
        assertEquals(1200L, test.getLongExtra("com.example.moldiest.ui.mocker.tp_total_time", 0));
        assertEquals("30001011", server.last("/exam/newpaper/view").param("paper_id"));
        assertEquals(2, AnswerHomeActivity.sPaperPageList.size());
        // the dialogue is kept under its checksum name, the cue sounds come from the app's assets
        String audio = AnswerHomeActivity.sPaperPageList.get(0).get(1).getAudio_url();
        String dir = NativeConfigs.getMockExamDownloadPath(RuntimeEnvironment.getApplication());
        assertTrue(new File(dir, audio.substring(audio.lastIndexOf('/') + 1)).isFile());
        assertTrue(new File(dir, "startrecord.mp3").length() > 0);
    }

    @Test
    public void aListeningAlbumsPaperShowsItsSummaryAndIsTaken() throws Exception {
        AppHomeActivity home = openTab("模考");
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1).performClick();
        idle();
        clickText(home, "北京九年级听力模拟");
        FreeAlbumActivity album = launch(FreeAlbumActivity.class, nextStarted());
        ((RecyclerView) album.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        AnswerHomeActivity answerHome = followNext();
        assertTrue(visibleTexts(answerHome).toString(), visibleTexts(answerHome).containsAll(Arrays.asList(
                "北京九年级听力 1", "满分 30 分", "听力理解", "30分")));

        TestPaperV1Activity paper = startPaper(answerHome);
        assertEquals("30001031", server.last("/examination/task/publish").param("paper_id"));
        clickText(paper, "At eight.");
        paper.findViewById(R.id.nextBt).performClick();
        runUntil("the submission", 10, () -> server.last("/examination/task") != null);
        BackendServer.Request submitted = server.last("/examination/task");
        assertEquals("3202", submitted.param("answers[0][problem_id]"));
        assertEquals("B", submitted.param("answers[0][result]"));
        assertEquals("30", ask("/examination/pager/transcript?result_id=" + submitted.param("result_id"))
                .getAsJsonObject("data").getAsJsonArray("category").get(0).getAsJsonObject().get("score").getAsString());
    }
}
