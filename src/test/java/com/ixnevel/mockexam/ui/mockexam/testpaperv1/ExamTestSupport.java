package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.AppTestBase;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.FreeAlbumActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import android.support.v7.widget.RecyclerView;

import server.Exam;

import static org.junit.Assert.assertEquals;

/**
 * Reaches a paper's answer home the way the app does after log in: the mock-exam tab (put into a
 * plain support activity as the home's tab view puts it; the home screen is the lead's), an album
 * of its grid, a paper of the album. Every audio the app plays lasts half a second of the main
 * looper's clock; {@link #runUntil} moves that clock while the exam runs on its own threads.
 */
public abstract class ExamTestSupport extends AppTestBase {

    @Before
    public void shortAudio() throws Exception {
        // a new process: no screen of an earlier run is listening to the network
        Field receiver = NetWorkReceiverManager.class.getDeclaredField("sInstance");
        receiver.setAccessible(true);
        receiver.set(null, null);
        Exam.failSubmits = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    protected static AnswerHomeActivity openAnswerHome(String album, int paperRow) throws Exception {
        clickText(openTab("模考"), album);
        FreeAlbumActivity albumScreen = launch(FreeAlbumActivity.class, nextStarted());
        ((RecyclerView) albumScreen.findViewById(com.ixnevel.corelib.R.id.recycler_view)).getChildAt(paperRow).performClick();
        return followNext();
    }

    /** Taps the view showing text (or the list row holding it). */
    protected static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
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

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    protected static void runUntil(String what, long seconds, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        idle();
    }

    /** What the stand-in answers the signed-in student on path (query already in it). */
    protected static JsonObject ask(String pathAndQuery) throws Exception {
        URL url = new URL(server.url() + pathAndQuery.substring(1) + "&access-token="
                + BuildConfigs.getInstance().getAccessToken());
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    protected static TestPaperV1Activity startPaper(AnswerHomeActivity answerHome) throws Exception {
        answerHome.findViewById(R.id.id_answer_home_start).performClick();
        idle();
        TestPaperV1Activity paper = followNext();
        assertEquals(TestPaperV1Activity.class, paper.getClass());
        return paper;
    }
}
