package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.evaluation.FakeMicrophone;
import com.ixnevel.corelib.core.evaluation.FakeSpeaker;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.task.ui.HomeworkTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reading jobs, run from the homework tab's cards as a signed-in student runs them, against the
 * backend stand-in, with a fake microphone (FakeMicrophone) and speaker (FakeSpeaker). Task 9101
 * "Unit 3 跟读" (stubs/server/seed/reading.json) has words, sentences and a text; task 9102 "Unit 2 跟读"
 * has words still to read and sentences already answered; task 9001 "Unit 1 单词与句子跟读" (homework.json)
 * has words and a sentence.
 */
public class ReadingJobsTest extends HomeworkTestSupport {

    private static final String SET_ANSWER_CACHE = "/usertask/unfinished/set-answer-cache";

    @Before
    public void onWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        FakeSpeaker.install();
    }

    /** Job 1: the words one by one, each recorded, scored by the engine, coloured, saved; then the preview. */
    @Test
    public void wordReading() throws Exception {
        InteractiveActivity task = openTaskCard("Unit 3 跟读");
        assertTrue(visibleTexts(task).containsAll(Arrays.asList("单词跟读", "句子跟读", "课文朗读", "未完成")));
        XSWordActivity words = openCategory(task, 0);
        assertTrue(visibleTexts(words).containsAll(Arrays.asList("1/2", "pencil", "铅笔")));

        int first = readWord(words, FakeMicrophone.voice(9000, 0.8));
        assertTrue(visibleTexts(words).contains("/penkɪl/"));
        assertTrue(answerPosted("301").contains("\"score\":\"" + first + "\""));

        words.findViewById(R.id.nextTv).performClick();
        idle();
        assertTrue(visibleTexts(words).containsAll(Arrays.asList("2/2", "eraser")));
        assertTrue(lastPlayed().endsWith("eraser.wav"));
        int second = readAloud(words, FakeMicrophone.voice(700, 0.4));
        assertTrue(first + " > " + second, second < first && second > 0);
        assertEquals(HelpUtils.getScoreColor(second), ((TextView) words.findViewById(R.id.scoreTv)).getCurrentTextColor());
        assertTrue(answerPosted("302").contains("\"score\":\"" + second + "\""));
        assertEquals("1", server.last(SET_ANSWER_CACHE).form.get("answer_completed"));

        words.findViewById(R.id.nextTv).performClick();
        XSWordPreviewActivity preview = nextScreen();
        assertTrue(visibleTexts(preview).containsAll(Arrays.asList("pencil", first + "分", "eraser", second + "分")));
    }

    /** Job 2: the sentences, each scored, its words coloured by their scores. */
    @Test
    public void sentenceReading() throws Exception {
        XSSentenceActivity sentences = openCategory(openTaskCard("Unit 3 跟读"), 1);
        assertTrue(visibleTexts(sentences).containsAll(Arrays.asList("1/2", "Is this your pencil?")));
        int first = readWord(sentences, FakeMicrophone.voice(9000, 2.0));
        assertTrue(visibleTexts(sentences).contains("这是你的铅笔吗？"));
        CharSequence text = ((TextView) sentences.findViewById(R.id.contentTv)).getText();
        assertTrue(text.toString(), text.toString().startsWith("Is this your pencil?"));
        assertEquals(4, ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class).length);
        assertTrue(answerPosted("311").contains("\"score\":\"" + first + "\""));

        sentences.findViewById(R.id.nextTv).performClick();
        idle();
        int second = readAloud(sentences, FakeMicrophone.silence());
        assertEquals(0, second);
        assertTrue(answerPosted("312").contains("\"score\":\"0\""));
        sentences.findViewById(R.id.nextTv).performClick();
        XSSentencePreviewActivity preview = nextScreen();
        assertTrue(visibleTexts(preview).containsAll(Arrays.asList(first + "分", "0分")));
        row(preview.findViewById(R.id.recyclerView), 0).findViewById(R.id.playRp).performClick();
        idle();
        assertTrue(lastPlayed().endsWith("is_this_your_pencil.wav"));
    }

    /** Job 3: the text, paragraph by paragraph: the original plays, the reading is scored, then saved. */
    @Test
    public void textReading() throws Exception {
        XSTextActivity text = openCategory(openTaskCard("Unit 3 跟读"), 2);
        assertTrue(visibleTexts(text).containsAll(Arrays.asList("Lost and Found", "1/1")));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lastPlayed().endsWith("text_321.wav"));

        FakeMicrophone.voice(9000, 1.8).install();
        recordParagraph(text);
        FakeMicrophone.voice(2500, 1.0).install();
        recordParagraph(text);
        List<String> shown = visibleTexts(text);
        assertTrue(shown.toString(), shown.contains("提交"));

        text.findViewById(R.id.commitBt).performClick();
        idle();
        BackendServer.Request saved = server.last(SET_ANSWER_CACHE);
        for (String id : new String[]{"321", "322", "323"}) {
            assertTrue(saved.form.containsKey("question_and_answer[" + id + "]"));
        }
        String firstScore = new org.json.JSONObject(saved.form.get("question_and_answer[321]")).getString("score");
        String secondScore = new org.json.JSONObject(saved.form.get("question_and_answer[323]")).getString("score");
        assertTrue(firstScore + " > " + secondScore, Integer.parseInt(firstScore) > Integer.parseInt(secondScore));

        XSTextPreviewActivity preview = nextScreen();
        assertTrue(visibleTexts(preview).containsAll(Arrays.asList(firstScore, "What is this in English? ", secondScore)));
        row(preview.findViewById(R.id.recyclerView), 0).findViewById(R.id.playRp).performClick();
        idle();
        assertTrue(lastPlayed().endsWith("text_321.wav"));
    }

    /** Job 4: the word preview plays each word's original and the student's recording, then submits the words. */
    @Test
    public void wordPreview() throws Exception {
        XSWordActivity words = openCategory(openTaskCard("Unit 3 跟读"), 0);
        int first = readWord(words, FakeMicrophone.voice(9000, 0.8));
        words.findViewById(R.id.nextTv).performClick();
        idle();
        int second = readAloud(words, FakeMicrophone.voice(3000, 0.7));
        words.findViewById(R.id.nextTv).performClick();
        XSWordPreviewActivity preview = nextScreen();

        View item = row(preview.findViewById(R.id.recyclerView), 0);
        item.findViewById(R.id.playRp).performClick();
        idle();
        assertTrue(lastPlayed().endsWith("pencil.wav"));
        item.findViewById(R.id.myRp).performClick();
        idle();
        assertTrue(lastPlayed(), lastPlayed().startsWith(NativeConfigs.getTaskRecordPath()) && new File(lastPlayed()).exists());

        preview.findViewById(R.id.commitBt).performClick();
        ScoreMenuActivity score = nextScreen();
        assertTrue(visibleTexts(score).contains(Math.round((first + second) / 2f) + "分"));
        assertEquals("1", server.last("/usertask/unfinished/app-task-submit").param("category"));
    }

    /**
     * Jobs 5 and 6: task 9001 from its card, part by part: the words, read faintly, are submitted
     * as a part scoring under the requirement, and the score page says what the task's state is
     * (the part is in); the sentence completes the task, which is submitted and accepted. Its answer
     * details, from the records, show each word and its score and play the student's recording.
     */
    @Test
    public void taskFlowThenAnswerDetails() throws Exception {
        Activity home = openHomeworkTab();
        InteractiveActivity task = tapCard(home, "Unit 1 单词与句子跟读");
        XSWordActivity words = openCategory(task, 0);
        assertTrue(visibleTexts(words).containsAll(Arrays.asList("1/2", "name", "名字")));
        int name = readWord(words, FakeMicrophone.voice(700, 0.4));
        String recording = lastRecording();
        words.findViewById(R.id.nextTv).performClick();
        idle();
        int friend = readAloud(words, FakeMicrophone.voice(700, 0.4));
        words.findViewById(R.id.nextTv).performClick();
        XSWordPreviewActivity preview = nextScreen();
        preview.findViewById(R.id.commitBt).performClick();
        ScoreMenuActivity part = nextScreen();
        int partScore = Math.round((name + friend) / 2f);
        assertTrue(name + " " + friend, partScore < 60);
        assertEquals(Arrays.asList(partScore + "分", "本项已提交", "返回任务"), visibleTexts(part));
        part.findViewById(R.id.id_score_menu_back).performClick();
        idle();

        XSSentenceActivity sentence = openCategory(task, 1);
        int score = readWord(sentence, FakeMicrophone.voice(9000, 2.0));
        sentence.findViewById(R.id.nextTv).performClick();
        XSSentencePreviewActivity sentences = nextScreen();
        sentences.findViewById(R.id.commitBt).performClick();
        ScoreMenuActivity done = nextScreen();
        assertTrue(visibleTexts(done).containsAll(Arrays.asList(score + "分", "作业已提交")));
        assertEquals("9001", server.last("/usertask/unfinished/app-submit-all").param("result_id"));

        Activity record = openRecord(openRecords(home), 0);
        assertTrue(visibleTexts(record).containsAll(Arrays.asList("Unit 1 单词与句子跟读", "单词跟读", "句子跟读")));
        tapCategory(record, 0);
        XSAnswerDetailsActivity details = nextScreen();
        assertTrue(visibleTexts(details).containsAll(Arrays.asList("name", name + "分", "n. 名字", "friend", friend + "分")));
        row(details.findViewById(R.id.recyclerView), 0).findViewById(R.id.myRp).performClick();
        idle();
        assertEquals(recording, lastPlayed());
    }

    /**
     * A task total below the teacher's requirement is not accepted: the server's 3002 sends the task
     * back (退回, its parts to do again), and the student does it again from its card.
     */
    @Test
    public void belowTheRequirementTheTaskIsSentBackAndRedone() throws Exception {
        Activity home = openHomeworkTab();
        InteractiveActivity task = tapCard(home, "Unit 2 跟读");
        assertTrue(visibleTexts(task).containsAll(Arrays.asList("单词跟读", "未完成", "句子跟读", "已完成")));
        assertFalse(task.findViewById(R.id.id_interactive_submit).isEnabled());
        XSWordActivity words = openCategory(task, 0);
        readWord(words, FakeMicrophone.silence());
        words.findViewById(R.id.nextTv).performClick();
        XSWordPreviewActivity preview = nextScreen();
        preview.findViewById(R.id.commitBt).performClick();
        idle();
        assertEquals("9102", server.last("/usertask/unfinished/app-submit-all").param("result_id"));
        CharSequence message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertTrue(String.valueOf(message), String.valueOf(message).contains("低于60分需要重做"));
        clickDialog(AlertDialog.BUTTON_POSITIVE);

        pullToRefresh((AppCompatActivity) home);
        assertEquals("重做作业", ((TextView) card(home, "Unit 2 跟读").findViewById(com.galnerex.task.R.id.id_task_tv_start_job)).getText());
        task = tapCard(home, "Unit 2 跟读");
        assertEquals(2, visibleTexts(task).stream().filter("未完成"::equals).count());
        words = openCategory(task, 0);
        int word = readWord(words, FakeMicrophone.voice(9000, 0.8));
        words.findViewById(R.id.nextTv).performClick();
        preview = nextScreen();
        preview.findViewById(R.id.commitBt).performClick();
        ScoreMenuActivity part = nextScreen();
        assertTrue(visibleTexts(part).containsAll(Arrays.asList(word + "分", "本项已提交")));
    }

    // ---------------------------------------------------------------------------------------------

    private <T extends Activity> T openCategory(InteractiveActivity task, int position) throws Exception {
        row(task.findViewById(R.id.id_interactive_list), position).performClick();
        return nextScreen();
    }

    /** First item of a word/sentence screen: 知道了 (a homework's requirement), the count down, then it is read aloud. */
    public static int readWord(Activity screen, FakeMicrophone voice) throws Exception {
        Intent countDown = nextStarted();
        if (countDown == null) {
            clickDialog(AlertDialog.BUTTON_POSITIVE);
            countDown = nextStarted();
        }
        assertEquals(CountDownActivity.class.getName(), countDown.getComponent().getClassName());
        shadowOf(screen).receiveResult(countDown, CountDownActivity.RESULT_CODE, null);
        idle();
        return readAloud(screen, voice);
    }

    /**
     * The original plays to its end, recording starts by itself and the microphone gives the voice;
     * when the record time is up the engine scores it. Returns the score the screen shows.
     */
    public static int readAloud(Activity screen, FakeMicrophone voice) throws Exception {
        voice.install();
        advance(3000);
        Thread.sleep(300);
        advance(8000);
        TextView scoreTv = screen.findViewById(R.id.scoreTv);
        waitFor(() -> scoreTv.getVisibility() == View.VISIBLE);
        String score = scoreTv.getText().toString();
        return Integer.parseInt(score.replace("分", ""));
    }

    public static void recordParagraph(XSTextActivity text) throws Exception {
        text.findViewById(R.id.recordRp).performClick();
        Thread.sleep(300);
        advance(10000);
        idle();
    }

    public static String lastPlayed() {
        return FakeSpeaker.played().get(FakeSpeaker.played().size() - 1);
    }

    /** The student's last recording, where the engine helper wrote it. */
    private static String lastRecording() {
        File[] files = new File(NativeConfigs.getTaskRecordPath()).listFiles();
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return files[files.length - 1].getPath();
    }

    /** The answer the app posted last for a content id (waits for the post to arrive). */
    private static String answerPosted(String contentId) throws Exception {
        String key = "question_and_answer[" + contentId + "]";
        waitFor(() -> server.last(SET_ANSWER_CACHE) != null && server.last(SET_ANSWER_CACHE).form.containsKey(key));
        return server.last(SET_ANSWER_CACHE).form.get(key);
    }

    /** Lets the app's clock run on (players, the record progress, the count down). */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }
}
