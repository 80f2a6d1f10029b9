package com.galnerex.practive;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.NewChooseBookActivity;
import com.galnerex.practive.ui.PracticeRecordActivity;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.practive.ui.view.PracticeRecordUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The practice tab against the backend stand-in: choosing a textbook, a lesson opening its exercises,
 * and the practice record.
 */
public class PracticeTabTest extends AppTestBase {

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

    @Test
    public void aLessonOpensItsExercisesWithTheLessonAndUnit() throws Exception {
        Activity home = openPracticeTab();
        // the list keeps lessons of type "" or "1": unit 3 has none and unit 2 shows one of its two
        List<String> texts = visibleTexts(home);
        assertTrue(texts.containsAll(List.of("人教版 七年级上册", "Unit 1 My name's Gina", "Unit 2 This is my sister")));
        assertFalse(texts.contains("Unit 3 Is this your pencil"));
        click(home, "Unit 2 This is my sister");
        assertFalse(visibleTexts(home).contains("Self Check"));

        click(home, "Unit 1 My name's Gina");
        click(home, "Section B");
        Intent intent = nextStarted();
        assertEquals(InteractiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1011", intent.getStringExtra("task_detail.unit_id"));
        assertEquals("101", intent.getStringExtra("task_detail.book_id"));
        assertEquals("10112", intent.getStringExtra("task_detail.lesson_id"));
        assertEquals("人教版 七年级上册-Unit 1 My name's Gina", intent.getStringExtra("task_detail.full_name"));
        assertEquals("Unit 1 My name's GinaSection B", intent.getStringExtra("task_detail.title_name"));
    }

    @Test
    public void aCategoryPracticeDownloadsTheLessonAndOpensItsExercise() throws Exception {
        Activity home = openPracticeTab();
        click(home, "单词跟读");
        Activity practice = launch(SynPracticeActivity.class, nextStarted());
        assertEquals("1", server.last("/training/book/get-cbook-list").param("category"));
        // unit 3 has no word practice
        List<String> texts = visibleTexts(practice);
        assertTrue(texts.containsAll(List.of("单词跟读", "Unit 1 My name's Gina", "Unit 2 This is my sister")));
        assertFalse(texts.contains("Unit 3 Is this your pencil"));

        click(practice, "Unit 1 My name's Gina");
        click(practice, "Section A");
        // not on WI-FI: the download is confirmed first
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = nextStarted();
        assertEquals(XSWordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, server.received().stream().filter(r -> r.path.startsWith("/files/practice/audio/")).count());
        assertEquals("1", server.last("/training/lessons/getcontent").param("type"));
        JobCacheEntity job = IntentUtils.getInstance(practice).getEntity(JobCacheEntity.class);
        assertEquals("10111", job.lessionsId);
        assertEquals("人教版 七年级上册-Unit 1 My name's Gina", job.fullName);
        assertTrue(job.dataJson.contains("meet"));
    }

    @Test
    public void thePracticeRecordListsWhatWasPractisedWithScores() throws Exception {
        Activity home = openPracticeTab();
        // an exercise screen submits a practice of lesson 10121 (two words scored 90 and 71)
        Map<String, Object> answers = new HashMap<>();
        answers.put("lesson_id", "10121");
        answers.put("category", "1");
        answers.put("answers[0][score]", "90");
        answers.put("answers[1][score]", "71");
        assertEquals("81", Api.instance().getPracticeService().submitPractice(answers).blockingFirst().data.score);

        click(home, "练习记录");
        Activity record = launch(PracticeRecordActivity.class, nextStarted());
        assertEquals("1", server.last("/training/record/list").param("page"));
        List<String> texts = visibleTexts(record);
        int latest = texts.indexOf("Unit 2 This is my sisterSection A");
        assertTrue(latest >= 0);
        assertEquals("81分", texts.get(latest + 2));
        assertTrue(texts.containsAll(List.of("Unit 1 My name's GinaSection A", "82分", "67分")));

        click(record, "Unit 2 This is my sisterSection A");
        Uri detail = nextStarted().getData();
        assertEquals("81", detail.getQueryParameter("score"));
        assertEquals("practice", detail.getQueryParameter("type"));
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
