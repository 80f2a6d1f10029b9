package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookDetailActivity;
import com.galnerex.interactive.ui.wroogbook.WroogBookListActivity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.task.ui.HomeworkTestSupport;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import server.BackendServer;
import server.Exercises;
import server.Homework;
import unnamed.LoadingDialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exercise jobs, run from a signed-in student who opens task 9201 (stubs/server/seed/exercises.json)
 * from its card on the homework tab and taps a part, against the backend stand-in, with a
 * speaker that plays every clip for half a second and a microphone that gives a tone.
 */
@Config(qualifiers = "w360dp-h2600dp")
public class ExercisesJobsTest extends HomeworkTestSupport {

    private static final String SET_ANSWER_CACHE = "/usertask/unfinished/set-answer-cache";
    private static final String UPLOAD = "/usertask/unfinished/upload-answer-resource";
    private static final List<String> PLAYED = new CopyOnWriteArrayList<>();

    @Before
    public void signInOnWifi() throws Exception {
        // the double-tap guard's last tap, as in a new process (the clock starts again in every test)
        Field lastClick = XSScreenUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Homework.reset();
        Exercises.reset();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        PLAYED.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            PLAYED.add(path(source));
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        signIn();
    }

    /** Job 1: Gina's lines are recorded and scored while Tom's play; the preview lists them and submits. */
    @Test
    public void rolePlay() throws Exception {
        RolePlayActivity rolePlay = openPart(0);
        assertTrue(visibleTexts(rolePlay).containsAll(Arrays.asList("扮演 Tom", "扮演 Gina", "Where is my schoolbag?",
                "You are welcome.")));
        voice(9000, 2.5);
        click(button(rolePlay, "扮演 Gina"));
        readLine(rolePlay, 1);
        voice(3000, 1.5);
        readLine(rolePlay, 3);
        assertEquals(2, PLAYED.size());
        assertTrue(PLAYED.get(0).endsWith("rp_4101.mp3") && PLAYED.get(1).endsWith("rp_4103.mp3"));

        RolePlayPreviewActivity preview = nextScreen();
        String first = score("4102");
        String second = score("4104");
        assertTrue(visibleTexts(preview).containsAll(Arrays.asList("It is under the table. ", first + "分",
                "You are welcome. ", second + "分", "提交")));
        click(preview.findViewById(R.id.id_interactive_role_play_review_start));
        ScoreMenuActivity score = nextScreen();
        assertEquals("1", server.last(SET_ANSWER_CACHE).form.get("answer_completed"));
        assertTrue(visibleTexts(score).contains(Math.round((Integer.parseInt(first) + Integer.parseInt(second)) / 2f) + "分"));
    }

    /** A line whose recording fails (the microphone gives an error) is not scored: the preview shows its text without a score. */
    @Test
    public void rolePlayLineWithoutEvaluation() throws Exception {
        RolePlayActivity rolePlay = openPart(0);
        voice(9000, 2.5);
        click(button(rolePlay, "扮演 Gina"));
        readLine(rolePlay, 1);
        // the microphone fails on Gina's last line: the dialog goes on to the preview without its score
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        waitFor(() -> {
            advance(100);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });

        RolePlayPreviewActivity preview = nextScreen();
        assertEquals(Arrays.asList("角色扮演预览", "It is under the table. ", score("4102") + "分", "评分细则",
                "You are welcome.", "提交"), visibleTexts(preview));
    }

    /** Job 2: each word plays and is written; the preview lists them, a word is corrected, the server marks them. */
    @Test
    public void dictation() throws Exception {
        XSDictationActivity dictation = openPart(1);
        assertTrue(visibleTexts(dictation).containsAll(Arrays.asList("1/3", "点击查看提示")));
        click(dictation.findViewById(R.id.id_dictation_tip));
        assertTrue(visibleTexts(dictation).contains("书包"));
        click(dictation.findViewById(R.id.id_dictation_play));
        assertTrue(PLAYED.get(PLAYED.size() - 1).endsWith("schoolbag.mp3"));
        for (String word : new String[]{"schoolbag", "tabel", " Chair "}) {
            ((EditText) dictation.findViewById(R.id.id_dictation_input)).setText(word);
            click(dictation.findViewById(R.id.id_dictation_next));
        }
        assertTrue(answer("2002").contains("\"result\":\"tabel\""));

        XSDictationPreviewActivity preview = nextScreen();
        assertTrue(visibleTexts(preview).containsAll(Arrays.asList("schoolbag", "tabel", "Chair")));
        View row = row(preview.findViewById(R.id.recyclerView), 1);
        click(row.findViewById(R.id.id_dictation_preview_edit));
        row = row(preview.findViewById(R.id.recyclerView), 1);
        ((EditText) row.findViewById(R.id.id_dictation_preview_input)).setText("table");
        click(row.findViewById(R.id.id_dictation_preview_edit));
        assertTrue(answer("2002").contains("\"result\":\"table\""));
        click(preview.findViewById(R.id.commitBt));
        ScoreMenuActivity score = nextScreen();
        assertTrue(visibleTexts(score).contains("100分"));
    }

    /** A word corrected in the preview whose save fails when another row is opened is saved again on submit. */
    @Test
    public void dictationWordIsSavedAgainAfterAFailedSave() throws Exception {
        XSDictationActivity dictation = openPart(1);
        for (String word : new String[]{"schoolbag", "tabel", "chair"}) {
            ((EditText) dictation.findViewById(R.id.id_dictation_input)).setText(word);
            click(dictation.findViewById(R.id.id_dictation_next));
        }
        XSDictationPreviewActivity preview = nextScreen();
        RecyclerView words = preview.findViewById(R.id.recyclerView);
        click(row(words, 1).findViewById(R.id.id_dictation_preview_edit));
        ((EditText) row(words, 1).findViewById(R.id.id_dictation_preview_input)).setText("table");
        AtomicBoolean busy = new AtomicBoolean(true);
        server.route(SET_ANSWER_CACHE, request -> busy.getAndSet(false) ? BackendServer.fail(500, "服务器繁忙") : null);
        click(row(words, 2).findViewById(R.id.id_dictation_preview_edit));
        assertFalse(busy.get());
        click(preview.findViewById(R.id.commitBt));
        ScoreMenuActivity score = nextScreen();
        assertTrue(visibleTexts(score).contains("100分"));
    }

    /** Job 3: a chosen option is marked; one right of two scores 50, as the server marks by the key. */
    @Test
    public void chooseAnswer() throws Exception {
        XSChooseAnswerActivity choose = openPart(2);
        assertTrue(visibleTexts(choose).containsAll(Arrays.asList("1/2", "A. is", "B. are", "C. am")));
        TextView are = button(choose, "B. are");
        click(are);
        assertTrue(button(choose, "B. are").isSelected());
        assertFalse(button(choose, "A. is").isSelected());
        click(choose.findViewById(R.id.id_choose_answer_next));
        assertTrue(answer("1801").contains("\"result\":\"18012\""));
        assertTrue(visibleTexts(choose).containsAll(Arrays.asList("2/2", "The keys are ___ the drawer.", "完成")));
        click(button(choose, "B. of"));
        click(choose.findViewById(R.id.id_choose_answer_next));

        XSAnswerMenuActivity menu = nextScreen();
        click(menu.findViewById(R.id.commitBt));
        ScoreMenuActivity score = nextScreen();
        assertEquals("180", server.last("/usertask/unfinished/app-task-submit").param("category"));
        assertTrue(visibleTexts(score).contains("50分"));
    }

    /** Job 4: the blanks take typed words, saved per question; the server marks them without case. */
    @Test
    public void completeSentence() throws Exception {
        XSCompleteSentenceActivity complete = openPart(3);
        assertTrue(visibleTexts(complete).containsAll(Arrays.asList("1/2", "我的书包在桌子下面。My schoolbag is ___ the ___.")));
        ViewGroup blanks = complete.findViewById(R.id.id_complete_sentence_blanks);
        ((EditText) blanks.getChildAt(0)).setText("under");
        ((EditText) blanks.getChildAt(1)).setText("Table");
        click(complete.findViewById(R.id.id_complete_sentence_next));
        assertTrue(answer("18412").contains("\"result\":\"Table\""));
        assertTrue(visibleTexts(complete).containsAll(Arrays.asList("2/2", "完成")));
        ((EditText) blanks.getChildAt(0)).setText("Whre");
        click(complete.findViewById(R.id.id_complete_sentence_next));

        XSAnswerMenuActivity menu = nextScreen();
        click(menu.findViewById(R.id.commitBt));
        ScoreMenuActivity score = nextScreen();
        assertTrue(visibleTexts(score).contains("67分"));
    }

    /** Job 5: the recording is uploaded (the first try fails and is retried), then the page is saved with it. */
    @Test
    public void openQuestion() throws Exception {
        XSOpenQuestionActivity open = openPart(4);
        assertTrue(visibleTexts(open).containsAll(Arrays.asList("看图回答问题，录音作答。", "Where is the cat?")));
        Button next = open.findViewById(R.id.id_open_question_next);
        assertFalse(next.isEnabled());
        Exercises.failUploads(1);
        voice(9000, 1.0);
        click(button(open, "录音"));
        Thread.sleep(300);
        click(button(open, "停止"));
        waitFor(() -> Exercises.uploads().size() == 1 && next.isEnabled());
        long tries = server.received().stream().filter(r -> r.path.equals("/usertask/unfinished/upload-answer-resource")).count();
        assertEquals(2, tries);
        Exercises.Upload upload = Exercises.uploads().get(0);
        assertEquals(Arrays.asList("9201", "2101", "2"), Arrays.asList(upload.resultId, upload.questionId, upload.type));
        assertTrue(upload.size > 16000);

        click(next);
        JSONObject recorded = new JSONObject(answer("2101")).getJSONArray("quality").getJSONObject(0);
        assertEquals("2", recorded.getString("type"));
        assertTrue(recorded.getString("url").endsWith("files/answer/9201/2101/" + upload.fileName));
        assertTrue(visibleTexts(open).contains("What is on your desk? Write one sentence."));
        ((EditText) ((ViewGroup) open.findViewById(R.id.id_open_question_items)).getChildAt(1)).setText("A book is on my desk.");
        click(next);
        assertTrue(answer("2102").contains("\"result\":\"A book is on my desk.\""));
        XSAnswerMenuActivity menu = nextScreen();
        assertTrue(visibleTexts(menu).contains("已全部作答，可以提交"));
    }

    /**
     * The recording is gone when its failed upload is tried again: it leaves the upload queue, so the
     * page saved meanwhile (which waits for the queue) is saved and the next question shows.
     */
    @Test
    public void openQuestionRecordingGoneBeforeTheRetry() throws Exception {
        XSOpenQuestionActivity open = openPart(4);
        Exercises.failUploads(1);
        voice(9000, 1.0);
        click(button(open, "录音"));
        Thread.sleep(300);
        click(button(open, "停止"));
        waitFor(() -> server.last(UPLOAD) != null);
        for (File recording : new File(NativeConfigs.getTaskRecordPath()).listFiles((dir, name) -> name.endsWith(".wav"))) {
            assertTrue(recording.delete());
        }
        click(open.findViewById(R.id.id_open_question_next));
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving instanceof LoadingDialog2 && saving.isShowing());
        waitFor(() -> visibleTexts(open).contains("What is on your desk? Write one sentence."));
        assertTrue(visibleTexts(open).toString(), visibleTexts(open).contains("What is on your desk? Write one sentence."));
        assertFalse(saving.isShowing());
        assertTrue(answer("2101").contains("\"type\":\"2\""));
        assertEquals(1, server.received().stream().filter(r -> r.path.equals(UPLOAD)).count());
    }

    /**
     * Job 6: a choice answered wrong today joins the book (opened from the Me tab, whose fragment is put
     * into a plain activity as the home's tab view puts it) above the seed's older one; its detail shows
     * the question and my answer, and the reason chosen is submitted, after which the book drops it.
     */
    @Test
    public void wrongAnswerBook() throws Exception {
        XSChooseAnswerActivity choose = openPart(2);
        click(button(choose, "C. am"));
        click(choose.findViewById(R.id.id_choose_answer_next));
        choose.finish();

        AppHomeActivity home = launch(AppHomeActivity.class);
        tapTab(home, "我的");
        click(home.findViewById(com.galnerex.my.R.id.item_wrong_book));
        WroogBookListActivity book = nextScreen();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(Arrays.asList("错题本", today, "—Where ___ my books? —They're on the sofa.", "2026-12-12",
                "This ___ my pencil box."), visibleTexts(book));
        assertEquals("1", server.last("/student/errorbook/error-list").param("list"));

        row(book.findViewById(R.id.recyclerView), 1).performClick();
        WroogBookDetailActivity detail = nextScreen();
        assertEquals("1801", server.last("/student/errorbook/error-question-info").param("qid"));
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("—Where ___ my books? —They're on the sofa.",
                "A. is\nB. are\nC. am", "我的答案：C", "错误原因：还没有选择", "下一道")));
        click(button(detail, "选择错误原因"));
        AlertDialog reasons = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(reasons).clickOnItem(0);
        idle();
        BackendServer.Request submitted = server.last("/student/errorbook/submit-reason");
        assertEquals(Arrays.asList("9201", "1801", "粗心大意"),
                Arrays.asList(submitted.param("result_id"), submitted.param("qid"), submitted.param("reason")));
        assertTrue(visibleTexts(detail).contains("错误原因：粗心大意"));
        assertEquals(Arrays.asList("错题本", "2026-12-12", "This ___ my pencil box."), visibleTexts(book));
    }

    /** Saving a word of a task the teacher deleted meanwhile gets 3001: the deleted-work dialog, the word stays. */
    @Test
    public void dictationOfADeletedTask() throws Exception {
        XSDictationActivity dictation = openPart(1);
        Homework.deleteTask("9201");
        ((EditText) dictation.findViewById(R.id.id_dictation_input)).setText("schoolbag");
        click(dictation.findViewById(R.id.id_dictation_next));
        assertEquals("该作业已被老师删除", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(visibleTexts(dictation).contains("1/3"));
    }

    /** The task detail refused with a code other than 3001: the page says it failed, and a tap on that loads it again. */
    @Test
    public void taskDetailRefusedShowsTheLoadError() throws Exception {
        AtomicBoolean busy = new AtomicBoolean(true);
        server.route("/usertask/unfinished/app-category",
                request -> busy.getAndSet(false) ? BackendServer.fail(500, "服务器繁忙") : null);
        InteractiveActivity task = openTaskCard("Unit 4 综合练习");
        List<String> shown = visibleTexts(task);
        assertTrue(shown.toString(), shown.contains("加载失败，点击重试"));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        click(task.findViewById(R.id.id_interactive_load_error));
        shown = visibleTexts(task);
        assertFalse(shown.contains("加载失败，点击重试"));
        assertTrue(shown.containsAll(Arrays.asList("角色扮演", "口语问答")));
    }

    /** The favourites book (list 2) holds nothing: its empty state shows. */
    @Test
    public void favouritesBookIsEmpty() throws Exception {
        CoreRouter.getInstance().mockExamActivityWroogBook(false);
        WroogBookListActivity book = nextScreen();
        assertEquals("2", server.last("/student/errorbook/error-list").param("list"));
        assertTrue(visibleTexts(book).containsAll(Arrays.asList("收藏本", "还没有收藏的题目")));
    }

    /**
     * Job 7: from the homework tab, task 9201's parts are done and the task is handed in; 作业记录, the
     * task and each part then open its answer details, built by the server from what was submitted.
     */
    @Test
    public void answerDetailsOfEachPart() throws Exception {
        Activity home = openHomeworkTab();
        InteractiveActivity task = tapCard(home, "Unit 4 综合练习");
        RolePlayActivity rolePlay = openRow(task, 0);
        voice(9000, 2.5);
        click(button(rolePlay, "扮演 Gina"));
        readLine(rolePlay, 1);
        voice(9000, 2.5);
        readLine(rolePlay, 3);
        click(((RolePlayPreviewActivity) nextScreen()).findViewById(R.id.id_interactive_role_play_review_start));
        nextScreen();
        XSDictationActivity dictation = openRow(task, 1);
        for (String word : new String[]{"schoolbag", "tabel", "chair"}) {
            ((EditText) dictation.findViewById(R.id.id_dictation_input)).setText(word);
            click(dictation.findViewById(R.id.id_dictation_next));
        }
        click(((XSDictationPreviewActivity) nextScreen()).findViewById(R.id.commitBt));
        nextScreen();
        XSChooseAnswerActivity choose = openRow(task, 2);
        click(button(choose, "B. are"));
        click(choose.findViewById(R.id.id_choose_answer_next));
        click(button(choose, "A. in"));
        click(choose.findViewById(R.id.id_choose_answer_next));
        click(((XSAnswerMenuActivity) nextScreen()).findViewById(R.id.commitBt));
        nextScreen();
        XSCompleteSentenceActivity complete = openRow(task, 3);
        ViewGroup blanks = complete.findViewById(R.id.id_complete_sentence_blanks);
        ((EditText) blanks.getChildAt(0)).setText("under");
        ((EditText) blanks.getChildAt(1)).setText("table");
        click(complete.findViewById(R.id.id_complete_sentence_next));
        ((EditText) blanks.getChildAt(0)).setText("Whre");
        click(complete.findViewById(R.id.id_complete_sentence_next));
        click(((XSAnswerMenuActivity) nextScreen()).findViewById(R.id.commitBt));
        nextScreen();
        XSOpenQuestionActivity open = openRow(task, 4);
        click(button(open, "录音"));
        Thread.sleep(300);
        click(button(open, "停止"));
        waitFor(() -> Exercises.uploads().size() == 1);
        click(open.findViewById(R.id.id_open_question_next));
        ((EditText) ((ViewGroup) open.findViewById(R.id.id_open_question_items)).getChildAt(1)).setText("A book is on my desk.");
        click(open.findViewById(R.id.id_open_question_next));
        click(((XSAnswerMenuActivity) nextScreen()).findViewById(R.id.commitBt));
        assertTrue(visibleTexts(nextScreen()).contains("作业已提交"));
        assertEquals("9201", server.last("/usertask/unfinished/app-submit-all").param("result_id"));
        // the task detail, opened again, reads it as done
        assertFalse(launch(InteractiveActivity.class, task.getIntent()).findViewById(R.id.id_interactive_submit).isEnabled());
        assertEquals("该作业已完成", ShadowToast.getTextOfLatestToast());

        Activity records = openRecords(home);
        rowWith(records.findViewById(R.id.id_task_record_list), "Unit 4 综合练习").performClick();
        Activity record = launch(com.galnerex.task.ui.ui.XSRecordDetailActivity.class, nextStarted());
        ViewGroup parts = record.findViewById(R.id.id_task_category_layout);

        XSAnswerDetailsActivity details = openDetails(parts, 0);
        assertEquals("4", server.last("/usertask/completed/app-homework").param("category"));
        assertEquals(Arrays.asList("答题详情", "第1段对话", "It is under the table. ", score("4102") + "分",
                "You are welcome. ", score("4104") + "分"), visibleTexts(details));
        RecyclerView lines = details.findViewById(R.id.recyclerView);
        click(row(lines, 1).findViewById(R.id.playRp));
        assertTrue(PLAYED.get(PLAYED.size() - 1).endsWith("rp_4102.mp3"));
        click(row(lines, 1).findViewById(R.id.myRp));
        String token = new JSONObject(answer("4102")).getJSONObject("quality").getString("tokenId");
        assertTrue(PLAYED.get(PLAYED.size() - 1).endsWith("/record/" + token + ".wav"));
        assertEquals(Arrays.asList("答题详情", "schoolbag", "书包", "正确", "tabel", "桌子", "错误", "chair", "椅子", "正确"),
                visibleTexts(openDetails(parts, 1)));
        assertTrue(visibleTexts(openDetails(parts, 2)).containsAll(Arrays.asList("The keys are ___ the drawer.",
                "我的答案：A. in", "正确答案：A. in")));
        assertTrue(visibleTexts(openDetails(parts, 3)).containsAll(Arrays.asList("它们在哪儿？___ are they?",
                "我的答案：Whre", "正确答案：Where", "我的答案：under / table")));
        details = openDetails(parts, 4);
        assertEquals(Arrays.asList("答题详情", "看图回答问题，录音作答。", "Where is the cat?", "待批改", "我的录音",
                "What is on your desk? Write one sentence.", "待批改", "A book is on my desk."), visibleTexts(details));
        click(row(details.findViewById(R.id.recyclerView), 3).findViewById(R.id.myRp));
        assertTrue(PLAYED.get(PLAYED.size() - 1).endsWith("/" + Exercises.uploads().get(0).fileName));
    }

    // ---------------------------------------------------------------------------------------------

    /** Taps the task detail's part at position; returns the part's screen. */
    private static <T extends Activity> T openRow(InteractiveActivity task, int position) throws Exception {
        row(task.findViewById(R.id.id_interactive_list), position).performClick();
        return nextScreen();
    }

    /** Taps the record's part at index; returns its answer details. */
    private static XSAnswerDetailsActivity openDetails(ViewGroup parts, int index) throws Exception {
        click(parts.getChildAt(index));
        return nextScreen();
    }

    /** The row of the laid-out list that shows the text. */
    private static View rowWith(RecyclerView list, String text) {
        View view = find(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens task 9201 from its card on the homework tab and taps its part at position; returns the part's screen. */
    private static <T extends Activity> T openPart(int position) throws Exception {
        InteractiveActivity task = openTaskCard("Unit 4 综合练习");
        row(task.findViewById(R.id.id_interactive_list), position).performClick();
        return nextScreen();
    }

    /** Gina's line: Tom's line before it plays out, recording starts by itself, 读完了 stops it and it is scored. */
    private static void readLine(Activity rolePlay, int line) throws Exception {
        View stop = rolePlay.findViewById(R.id.id_role_play_stop);
        waitFor(() -> {
            advance(100);
            return stop.getVisibility() == View.VISIBLE;
        });
        Thread.sleep(300);
        stop.performClick();
        TextView score = ((ViewGroup) rolePlay.findViewById(R.id.id_role_play_dialog)).getChildAt(line)
                .findViewById(R.id.id_role_play_line_score);
        waitFor(() -> score.length() > 0);
    }

    /** The score of the content id in the last set-answer-cache that held it. */
    private static String score(String contentId) throws Exception {
        return new JSONObject(answer(contentId)).getString("score");
    }

    private static String answer(String contentId) {
        List<BackendServer.Request> received = server.received();
        for (int i = received.size() - 1; i >= 0; i--) {
            String answer = received.get(i).form.get("question_and_answer[" + contentId + "]");
            if (received.get(i).path.equals(SET_ANSWER_CACHE) && answer != null) {
                return answer;
            }
        }
        return "";
    }

    /** A tap, after enough time for the screens' double-tap guard. */
    private static void click(View view) {
        advance(600);
        view.performClick();
        idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends TextView> T button(Activity activity, String text) {
        return (T) find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The microphone gives a 220 Hz tone of the amplitude for the seconds, then silence at real-time pace. */
    private static void voice(int amplitude, double seconds) {
        long[] sample = {0};
        long end = (long) (seconds * 16000);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                if (sample[0] >= end) {
                    try {
                        Thread.sleep(Math.max(1, size / 32));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                for (int i = 0; i < size / 2; i++, sample[0]++) {
                    short value = (short) (sample[0] < end ? amplitude * Math.sin(2 * Math.PI * 220 * sample[0] / 16000.0) : 0);
                    data[offset + 2 * i] = (byte) value;
                    data[offset + 2 * i + 1] = (byte) (value >> 8);
                }
                return size / 2 * 2;
            }
        });
    }

    private static String path(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
