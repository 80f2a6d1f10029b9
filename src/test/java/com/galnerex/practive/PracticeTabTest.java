package com.galnerex.practive;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.interactive.ui.interactive.ReadingJobsTest;
import com.galnerex.interactive.ui.interactive.RolePlayActivity;
import com.galnerex.interactive.ui.interactive.XSSentenceActivity;
import com.galnerex.interactive.ui.interactive.XSSentencePreviewActivity;
import com.galnerex.interactive.ui.interactive.XSTextActivity;
import com.galnerex.interactive.ui.interactive.XSTextPreviewActivity;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.interactive.ui.interactive.XSWordPreviewActivity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.NewChooseBookActivity;
import com.galnerex.practive.ui.PracticeRecordActivity;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.evaluation.FakeMicrophone;
import com.ixnevel.corelib.core.evaluation.FakeSpeaker;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice tab against the backend stand-in: choosing a textbook; a lesson's exercises (or a
 * category's, by unit and lesson) read aloud with a fake microphone (FakeMicrophone) and speaker
 * (FakeSpeaker), scored, saved and listed in the practice record.
 */
public class PracticeTabTest extends AppTestBase {

    @Before
    public void speaker() {
        FakeSpeaker.install();
    }

    /** Signs the seed student in and opens the practice tab. */
    private Activity openPracticeTab() throws Exception {
        return showPracticeTab();
    }

    private static Activity showPracticeTab() {
        return openTab("练习");
    }

    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingABookStoresItAndShowsItsUnits() throws Exception {
        Activity home = openPracticeTab();
        click(home, "听说训练");
        assertTrue(visibleTexts(home).contains("还没有选择教材"));

        click(home, "选择教材");
        Intent intent = nextStarted();
        assertEquals(NewChooseBookActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", ((ChooseTextBookEntity) intent.getParcelableExtra("practice_period")).period);
        Activity choose = launch(NewChooseBookActivity.class, intent);
        assertEquals("1", server.last("/user/school/getVersionBook").param("period"));
        List<String> texts = visibleTexts(choose);
        assertTrue(texts.containsAll(List.of("人教版", "外研版", "七年级上册", "七年级下册")));

        click(choose, "外研版");
        assertFalse(visibleTexts(choose).contains("七年级下册"));
        click(choose, "人教版");
        click(choose, "七年级下册");
        BackendServer.Request posted = server.last("/training/base/setCurrentTextBook");
        assertEquals("1", posted.param("is_expands"));
        assertEquals("1", posted.param("version_id"));
        assertEquals("102", posted.param("book_id"));
        assertTrue(choose.isFinishing());

        texts = visibleTexts(home);
        assertTrue(texts.containsAll(List.of("人教版 七年级下册", "Unit 1 Can you play the guitar")));
        assertFalse(texts.contains("还没有选择教材"));
    }

    /**
     * A lesson (the list keeps lessons of type "" or "1") opens its exercises; its words are read,
     * scored by the engine, submitted (saveContent) and the score opens; the practice record then
     * lists the practice first with its score.
     */
    @Test
    public void aLessonsWordsAreReadScoredSavedAndListed() throws Exception {
        Activity home = openPracticeTab();
        List<String> texts = visibleTexts(home);
        assertTrue(texts.containsAll(List.of("人教版 七年级上册", "Unit 1 My name's Gina", "Unit 2 This is my sister")));
        assertFalse(texts.contains("Unit 3 Is this your pencil"));
        click(home, "Unit 2 This is my sister");
        assertFalse(visibleTexts(home).contains("Self Check"));

        click(home, "Unit 1 My name's Gina");
        click(home, "Section A");
        Intent intent = nextStarted();
        assertEquals("1011", intent.getStringExtra("task_detail.unit_id"));
        assertEquals("101", intent.getStringExtra("task_detail.book_id"));
        assertEquals("10111", intent.getStringExtra("task_detail.lesson_id"));
        assertEquals("人教版 七年级上册-Unit 1 My name's Gina", intent.getStringExtra("task_detail.full_name"));
        InteractiveActivity lesson = launch(InteractiveActivity.class, intent);
        assertTrue(visibleTexts(lesson).containsAll(List.of("单词跟读", "句子跟读", "课文朗读", "角色扮演")));

        XSWordActivity words = openExercise(lesson, 0);
        assertTrue(visibleTexts(words).containsAll(List.of("1/3", "name", "名字")));
        int[] scores = new int[3];
        scores[0] = ReadingJobsTest.readWord(words, FakeMicrophone.voice(9000, 0.8));
        assertTrue(ReadingJobsTest.lastPlayed().endsWith("name.wav"));
        for (int i = 1; i < 3; i++) {
            words.findViewById(com.galnerex.interactive.R.id.nextTv).performClick();
            idle();
            scores[i] = ReadingJobsTest.readAloud(words, FakeMicrophone.voice(i == 1 ? 700 : 9000, 0.5));
        }
        words.findViewById(com.galnerex.interactive.R.id.nextTv).performClick();
        XSWordPreviewActivity preview = nextScreen();
        preview.findViewById(com.galnerex.interactive.R.id.commitBt).performClick();
        Intent scorePage = nextStarted();
        Uri score = scorePage.getData();
        BackendServer.Request saved = server.last("/training/lessons/saveContent");
        assertEquals("10111", saved.param("lesson_id"));
        assertEquals("1", saved.param("category"));
        String mean = String.valueOf(Math.round((scores[0] + scores[1] + scores[2]) / 3f));
        assertEquals(mean, score.getQueryParameter("score"));
        assertEquals("practice", score.getQueryParameter("type"));
        assertDetails(details(scorePage), 0, "name.wav", "name", score(0), "nice", score(1), "meet", score(2));

        click(home, "练习记录");
        Activity record = launch(PracticeRecordActivity.class, nextStarted());
        texts = visibleTexts(record);
        assertEquals("Unit 1 My name's GinaSection A", texts.get(1));
        assertEquals(mean + "分", texts.get(3));
        assertTrue(texts.containsAll(List.of("82分", "67分")));
    }

    /** By category: the sentences of a unit's lesson, downloaded on confirming (not on WI-FI), read, scored and saved. */
    @Test
    public void aCategorysSentencesAreDownloadedReadAndSaved() throws Exception {
        Activity home = openPracticeTab();
        click(home, "句子跟读");
        Activity practice = launch(SynPracticeActivity.class, nextStarted());
        assertEquals("2", server.last("/training/book/get-cbook-list").param("category"));
        List<String> texts = visibleTexts(practice);
        assertTrue(texts.containsAll(List.of("句子跟读", "Unit 1 My name's Gina")));
        assertFalse(texts.contains("Unit 2 This is my sister"));

        click(practice, "Unit 1 My name's Gina");
        click(practice, "Section A");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        XSSentenceActivity sentences = nextScreen();
        assertEquals(2, server.received().stream().filter(r -> r.path.startsWith("/files/practice/audio/s")).count());
        assertEquals("2", server.last("/training/lessons/getcontent").param("type"));
        assertTrue(visibleTexts(sentences).containsAll(List.of("1/2", "What's your name?")));
        int first = ReadingJobsTest.readWord(sentences, FakeMicrophone.voice(9000, 2.0));
        sentences.findViewById(com.galnerex.interactive.R.id.nextTv).performClick();
        idle();
        int second = ReadingJobsTest.readAloud(sentences, FakeMicrophone.voice(9000, 2.0));
        sentences.findViewById(com.galnerex.interactive.R.id.nextTv).performClick();
        XSSentencePreviewActivity preview = nextScreen();
        preview.findViewById(com.galnerex.interactive.R.id.commitBt).performClick();
        Intent scorePage = nextStarted();
        assertEquals("10111", server.last("/training/lessons/saveContent").param("lesson_id"));
        assertEquals(String.valueOf(Math.round((first + second) / 2f)), scorePage.getData().getQueryParameter("score"));
        assertDetails(details(scorePage), 0, "s1.wav", "What's your name? ", score(0), "Nice to meet you. ", score(1));
    }

    /** A lesson's text: its sentences shown and played, the paragraph recorded and scored, previewed, then saved. */
    @Test
    public void aLessonsTextIsReadScoredAndSaved() throws Exception {
        XSTextActivity text = openExercise(openLesson(), 2);
        assertTrue(visibleTexts(text).toString(), visibleTexts(text).stream().anyMatch(t -> t.contains("My name is Gina.")));
        assertTrue(ReadingJobsTest.lastPlayed().endsWith("t1.wav"));
        FakeMicrophone.voice(9000, 2.5).install();
        ReadingJobsTest.recordParagraph(text);
        text.findViewById(com.galnerex.interactive.R.id.commitBt).performClick();
        XSTextPreviewActivity preview = nextScreen();
        preview.findViewById(com.galnerex.interactive.R.id.commitBt).performClick();
        Intent scorePage = nextStarted();
        Uri score = scorePage.getData();
        BackendServer.Request saved = server.last("/training/lessons/saveContent");
        assertEquals("3", saved.param("category"));
        assertTrue(score.getQueryParameter("score"), Integer.parseInt(score.getQueryParameter("score")) > 60);
        assertDetails(details(scorePage), 1, "t1.wav", "My name is Gina.I'm in Class 1. ", score(0));
    }

    /**
     * A lesson's role play (as B), submitted: its score's 查看答题详情 lists the part with the line
     * and the score posted, and the line plays its original and then the student's recording. (The
     * words, sentences and text tests above open their details the same way.)
     */
    @Test
    public void aRolePlaysAnswerDetailsListAndPlayItsLines() throws Exception {
        RolePlayActivity rolePlay = openExercise(openLesson(), 3);
        FakeMicrophone.voice(9000, 2.0).install();
        click(rolePlay, "扮演 B");
        View stop = rolePlay.findViewById(R.id.id_role_play_stop);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return stop.getVisibility() == View.VISIBLE;
        });
        Thread.sleep(300);
        stop.performClick();
        ((Activity) nextScreen()).findViewById(R.id.id_interactive_role_play_review_start).performClick();
        assertDetails(details(nextStarted()), 1, "r2.wav", "第1段对话", "My name's Gina. ", score(0));
    }

    /** The score the practice saved last posted for its answer i, as the screens show it. */
    private static String score(int i) {
        return server.last("/training/lessons/saveContent").param("answers[" + i + "][score]") + "分";
    }

    /** The score page the submit opened, then its 查看答题详情. */
    private static Activity details(Intent scorePage) throws Exception {
        click(launch(com.galnerex.task.ui.ui.XSRecordDetailActivity.class, scorePage), "查看答题详情");
        return nextScreen();
    }

    /**
     * The details show the texts; the row at position plays its original, then (that played out)
     * the student's recording of the first answer posted.
     */
    private static void assertDetails(Activity details, int position, String original, String... texts) throws Exception {
        assertTrue(visibleTexts(details).toString(), visibleTexts(details).containsAll(List.of(texts)));
        View row = row(details.findViewById(R.id.recyclerView), position);
        row.findViewById(R.id.playRp).performClick();
        idle();
        assertTrue(ReadingJobsTest.lastPlayed().endsWith("/" + original));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        row.findViewById(R.id.myRp).performClick();
        idle();
        String quality = server.last("/training/lessons/saveContent").param("answers[0][quality]");
        assertEquals(FileUtil.getRecordPath(new JSONObject(quality).getString("request_id")), ReadingJobsTest.lastPlayed());
    }

    /** Unit 1's Section A, opened from the practice tab. */
    private InteractiveActivity openLesson() throws Exception {
        Activity home = openPracticeTab();
        click(home, "Unit 1 My name's Gina");
        click(home, "Section A");
        return followNext();
    }

    /** A lesson's exercise at position: not on WI-FI, its download is confirmed first. */
    private static <T extends Activity> T openExercise(InteractiveActivity lesson, int position) throws Exception {
        row(lesson.findViewById(com.galnerex.interactive.R.id.id_interactive_list), position).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return nextScreen();
    }

    @Test
    public void withoutTheServerEachPageOffersARetry() throws Exception {
        AppHomeActivity home = openHome();
        server.stop();
        server = null;
        tapTab(home, "练习");
        List<String> texts = visibleTexts(home);
        assertEquals(2, texts.stream().filter("网络异常，点击重试"::equals).count());
    }

    @Test
    public void aShortPageEndsTheRecordList() throws Exception {
        signIn();
        List<String> calls = new ArrayList<>();
        PracticeRecordPresenter presenter = new PracticeRecordPresenter();
        presenter.attach(new PracticeRecordUIOption() {
            @Override
            public void notifyRecordList(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> data) {
                calls.add("list " + isRefresh);
            }

            @Override
            public void complete() {
                calls.add("complete");
            }

            @Override
            public void showLoadDataError() {
                calls.add("error");
            }
        });
        long before = server.received().stream().filter(r -> r.path.equals("/training/record/list")).count();
        presenter.requestListData(true);
        idle();
        presenter.requestListData(false);
        idle();
        // fewer than 20 records: the next page is not asked for
        assertEquals(List.of("list true", "complete", "complete"), calls);
        assertEquals(before + 1, server.received().stream().filter(r -> r.path.equals("/training/record/list")).count());
    }
}
