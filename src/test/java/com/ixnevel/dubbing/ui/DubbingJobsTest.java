package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.task.ui.HomeworkTestSupport;
import com.ixnevel.corelib.core.evaluation.FakeMicrophone;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.mod_dub.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import server.BackendServer;
import server.Dubbing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dubbing jobs from a signed-in student, the screens reached by the routes the homework list
 * opens (CoreRouter.jumpToDubbingDesc): the task's description, dubbing each line and submitting,
 * the answer detail.
 */
@Config(qualifiers = "w360dp-h2600dp")
public class DubbingJobsTest extends HomeworkTestSupport {

    static final File SEED_FILES = new File("stubs/server/seed/files/dubbing");

    @Before
    public void setUpDubbing() throws Exception {
        signedInStudent();
    }

    /** The seed student signed in, the dubbing stand-in as its seed gives it, every video playable. */
    static void signedInStudent() throws Exception {
        Dubbing.reset();
        // the player stand-in's MediaPlayer under Robolectric: every source is a 6 s video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        signIn();
    }

    /** From the start: home, the homework tab, 开始作业 on the dubbing task (the seed's fourth card, 9004). */
    static DubbingDescActivity openDubbingTask() throws Exception {
        RecyclerView tasks = openTab("作业").findViewById(com.galnerex.task.R.id.id_task_work_recycle_view);
        tasks.scrollToPosition(3);
        idle();
        tasks.findViewHolderForAdapterPosition(3).itemView.findViewById(com.galnerex.task.R.id.id_task_fl_start_job).performClick();
        return followNext();
    }

    /** A dubbing contest that is not on the homework list, opened by its route as a Flutter page opens it (openNativeView). */
    static DubbingDescActivity openDescription(String resultId) throws Exception {
        CoreRouter.getInstance().jumpToDubbingDesc(resultId, "190");
        return followNext();
    }

    @Test
    public void descriptionShowsTheTaskVideoAndStartDownloadsItAndOpensDubbing() throws Exception {
        DubbingDescActivity desc = openDubbingTask();
        List<String> texts = visibleTexts(desc);
        assertTrue(texts.toString(), texts.containsAll(List.of("Hello!", "问候 校园 ", "两个同学第一次见面，互相问好。", "开始配音")));
        assertEquals("9004", server.last("/usertask/unfinished/app-homework").param("result_id"));

        desc.findViewById(R.id.tv_dubbing_start).performClick();
        Intent next = nextStarted();

        assertEquals(DubbingListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9004", server.last("/videodub/dubbing/content").param("result_id"));
        assertDownloaded("hello.mp4", FileSaveUtils.getOrgVideoPath(RuntimeEnvironment.getApplication(), "hello.mp4"));
        assertDownloaded("hello_bg.mp3", FileSaveUtils.getOrgVideoPath(RuntimeEnvironment.getApplication(), "hello.mp3"));
    }

    @Test
    public void anEndedContestShowsItsMessageAndCannotStart() throws Exception {
        DubbingDescActivity desc = openDescription("9011");
        assertTrue(visibleTexts(desc).contains("配音比赛已于12月12日结束"));
        assertFalse(desc.findViewById(R.id.tv_dubbing_start).isEnabled());
    }

    @Test
    public void eachLineIsRecordedAndScoredThenMixedIntoTheBackingTrackUploadedAndSubmitted() throws Exception {
        AppCompatActivity home = openHomeworkTab();
        DubbingDescActivity desc = tapCard(home, "趣味配音：Hello");
        desc.findViewById(R.id.tv_dubbing_start).performClick();
        DubbingListActivity dubbing = followNext();

        // line 1 (0.5-2.0 s) gets a recording longer than the line, line 2 (3.0-5.0 s) a shorter one
        String first = dub(dubbing, 0, FakeMicrophone.voice(12000, 0.7).then(0, 1.2));
        String second = dub(dubbing, 1, FakeMicrophone.voice(12000, 1.2));
        dubbing.findViewById(R.id.tv_dubbing_submit).performClick();
        DubbingPreviewListActivity work = waitForNext();

        BackendServer.Request answers = server.last("/usertask/unfinished/set-answer-cache");
        assertTrue(answers.param("question_and_answer[h1]").contains("\"score\":\"" + first + "\""));
        assertTrue(answers.param("question_and_answer[h2]").contains("\"score\":\"" + second + "\""));
        assertNotNull(server.last("/usertask/unfinished/app-submit-all"));
        // the composed MP3 that was uploaded: as long as the backing track (6 s), loud where the lines were
        // spoken, each at its line's time
        String uploadUrl = answers.param("dubbing_uploadfile_url");
        short[] mix = decode(server.last(uploadUrl.substring(server.url().length() - 1)).raw);
        assertEquals(6.0, mix.length / 16000.0, 0.1);
        double quiet = rms(mix, 5.3, 5.5);
        assertTrue(rms(mix, 0.0, 0.4) < 3000);
        assertTrue(rms(mix, 0.7, 1.1) > 5 * quiet);
        assertTrue(rms(mix, 2.6, 2.95) < 2 * quiet);
        assertTrue(rms(mix, 3.15, 3.35) > 5 * quiet);
        assertTrue(rms(mix, 3.9, 4.1) > 5 * quiet);

        List<String> shown = visibleTexts(work);
        assertTrue(shown.toString(), shown.containsAll(List.of("Hello!", first + "分", "Nice to meet you.", second + "分")));

        // handed in: it leaves the list, 作业记录 lists it with its score and its record opens the dubbing
        pullToRefresh(home);
        assertFalse(visibleTexts(home).contains("趣味配音：Hello"));
        Activity records = openRecords(home);
        String total = Math.round((Integer.parseInt(first) + Integer.parseInt(second)) / 2f) + "分";
        assertTrue(visibleTexts(records).containsAll(List.of("趣味配音：Hello", total)));
        Activity record = openRecord(records, 0);
        tapCategory(record, 0);
        assertTrue(visibleTexts(followNext()).containsAll(List.of("Hello!", first + "分", second + "分")));
    }

    @Test
    public void aDubbingBelowTheTeachersRequirementIsSentBackToRedo() throws Exception {
        DubbingDescActivity desc = openDubbingTask();
        desc.findViewById(R.id.tv_dubbing_start).performClick();
        DubbingListActivity dubbing = followNext();

        assertEquals("0", dub(dubbing, 0, FakeMicrophone.silence()));
        assertEquals("0", dub(dubbing, 1, FakeMicrophone.silence()));
        dubbing.findViewById(R.id.tv_dubbing_submit).performClick();
        for (int i = 0; i < 50 && server.last("/usertask/unfinished/app-submit-all") == null; i++) {
            idle();
        }
        idle();

        assertEquals("该作业已被老师打回重做：低于60分需要重做",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(dubbing.isFinishing());
    }

    @Test
    public void answerDetailDownloadsTheOriginalAndTheDubbingAndShowsTheScores() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubbingPreviewListActivity.class)
                .putExtra(DubbingPreviewListActivity.EXTRA_RESULT_ID, "9012")
                .putExtra(DubbingPreviewListActivity.EXTRA_CATEGORY, "190");
        DubbingPreviewListActivity work = launch(DubbingPreviewListActivity.class, intent);

        List<String> shown = visibleTexts(work);
        assertTrue(shown.toString(), shown.containsAll(List.of("Good Morning", "Good morning!", "88分", "How are you?", "76分")));
        assertDownloaded("good_morning.mp4", FileSaveUtils.getOrgVideoPath(RuntimeEnvironment.getApplication(), "good_morning.mp4"));
        assertDownloaded("good_morning_dubbing.mp3", FileSaveUtils.getExercisePath(RuntimeEnvironment.getApplication(), "good_morning_dubbing.mp3"));
    }

    /** Records a line: the student speaks into the microphone, then taps stop; returns the score shown. */
    private static String dub(DubbingListActivity dubbing, int line, FakeMicrophone microphone) throws Exception {
        android.view.ViewGroup lines = dubbing.findViewById(R.id.ll_dubbing_lines);
        lines.getChildAt(line).performClick();
        microphone.install();
        dubbing.findViewById(R.id.tv_dubbing_record).performClick();
        Thread.sleep(200);
        dubbing.findViewById(R.id.tv_dubbing_record).performClick();
        TextView score = lines.getChildAt(line).findViewById(R.id.tv_line_score);
        for (int i = 0; i < 50 && score.getText().length() == 0; i++) {
            idle();
        }
        return score.getText().toString().replace("分", "");
    }

    /** Waits for the next screen the app opens (the microphone permission request is not one). */
    private static <T extends android.app.Activity> T waitForNext() throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                nextStarted();
            } else if (next != null) {
                return followNext();
            }
        }
        throw new AssertionError("nothing opened");
    }

    private static void assertDownloaded(String seedFile, String path) throws Exception {
        assertArrayEquals(Files.readAllBytes(new File(SEED_FILES, seedFile).toPath()), Files.readAllBytes(new File(path).toPath()));
    }

    /** 16 kHz mono samples of an MP3 (decoded by jump3r). */
    static short[] decode(byte[] mp3) throws Exception {
        File in = File.createTempFile("mix", ".mp3");
        File out = new File(in.getPath() + ".wav");
        Files.write(in.toPath(), mp3);
        new de.sciss.jump3r.Main().run(new String[]{"--silent", "--decode", in.getPath(), out.getPath()});
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[(wav.capacity() - 44) / 2];
        wav.position(44);
        wav.asShortBuffer().get(samples);
        return samples;
    }

    static double rms(short[] samples, double from, double to) {
        double sum = 0;
        int n = 0;
        for (int i = (int) (from * 16000); i < (int) (to * 16000); i++, n++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / n);
    }
}
