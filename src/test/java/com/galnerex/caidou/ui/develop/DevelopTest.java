package com.galnerex.caidou.ui.develop;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;

public class DevelopTest extends AppTestBase {

    @Test
    public void debugAddressOpensTheDeveloperScreenAndTpActivityPostsItsTestPaper() throws Exception {
        signIn();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // the native page at galnerex://debug (the Me tab's debug row asks FlutterManager for the Flutter page)
        UrlRouter.with(home).open("galnerex://debug");
        Intent debug = nextStarted();
        assertEquals(DevelopActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(debug, 0).activityInfo.name);
        DevelopActivity develop = launch(DevelopActivity.class, debug);

        develop.findViewById(R.id.tp_view).performClick();
        TPActivity tp = followNext();
        tp.findViewById(R.id.request).performClick();
        idle();

        assertEquals("6218", server.last("/examination/task").param("task_id"));
        assertEquals("A", server.last("/examination/task").param("answers[0][result]"));
        assertEquals("1315918", server.last("/examination/task").param("answers[1][problem_id]"));
    }
}
