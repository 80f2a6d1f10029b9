package com.galnerex.task.ui;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.galnerex.interactive.ui.interactive.XSAnswerDetailsActivity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import server.Homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 4: the tab's "作业记录" lists the finished tasks with the scores the stand-in computed from
 * their stored answers; a record opens its detail (by galnerex://work/score) with each category's
 * score; a category opens its answer details (each word's phones and score), a dubbing category
 * first fetches both videos, and a redo puts the task back among the started ones.
 */
@Config(qualifiers = "w360dp-h2600dp")
public class TaskRecordTest extends HomeworkTestSupport {

    @Test
    public void recordsShowComputedScoresAndADetailOpensAnswersAndRedo() throws Exception {
        AppCompatActivity home = openHomeworkTab();
        Activity records = openRecords(home);
        List<String> texts = visibleTexts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("作业记录", "Starter 单词跟读", "人教版 七年级上册 Starter Unit 1",
                "发布时间:2026-12-08", "完成时间:2026-12-10 20:15:00", "86分", "趣味配音：Good Morning", "82分")));

        Activity detail = openRecord(records, 0);
        assertEquals("9007", server.last("/usertask/completed/app-category").param("result_id"));
        assertEquals(List.of("作业详情", "Starter 单词跟读", "86分", "单词跟读", "86分", "重做作业"), visibleTexts(detail));

        tapCategory(detail, 0);
        XSAnswerDetailsActivity answers = nextScreen();
        assertEquals("9007", server.last("/usertask/completed/app-homework").param("result_id"));
        texts = visibleTexts(answers);
        assertTrue(texts.toString(), texts.containsAll(List.of("good", "/gʊd/", "90分", "morning", "/mɔːnɪŋ/", "81分")));

        detail.findViewById(R.id.id_task_redo_tv).performClick();
        idle();
        assertEquals("9007", nextStarted().getStringExtra("task_detail.result_id"));
        assertTrue(detail.isFinishing());
        assertTrue(visibleTexts(home).contains("Starter 单词跟读"));
    }

    @Test
    public void dubbingRecordFetchesBothVideosAndOpensTheDubbingResult() throws Exception {
        Activity detail = openRecord(openRecords(openHomeworkTab()), 1);

        tapCategory(detail, 0);

        assertEquals("190", server.last("/usertask/completed/app-homework").param("category"));
        VideoDubbingInfoEntity video = nextStarted().getParcelableExtra("DubbingPreviewListActivity.videoDubbing");
        assertEquals("Good Morning", video.title);
        assertEquals("How are you?", video.dubbingSubtitleList.get(1).engText);
        assertEquals("original video of Good Morning", new String(Files.readAllBytes(new File(video.saveOrgPath).toPath()), "UTF-8"));
        assertEquals("the student's dubbing of Good Morning", new String(Files.readAllBytes(new File(video.saveComposePath).toPath()), "UTF-8"));
    }

    @Test
    public void redoOfATaskTheTeacherDeletedShowsTheDeletedDialog() throws Exception {
        Activity detail = openRecord(openRecords(openHomeworkTab()), 0);
        Homework.deleteTask("9007");

        detail.findViewById(R.id.id_task_redo_tv).performClick();
        idle();

        assertEquals("该作业已被老师删除，无法重做", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
