package com.galnerex.caidou.ui.develop;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.R;
import com.galnerex.my.ui.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class DevelopTest extends AppTestBase {

    @Test
    public void meTabDebugRowOpensTheDeveloperScreenAndTpActivityPostsItsTestPaper() throws Exception {
        signIn();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
        idle();
        home.findViewById(com.galnerex.my.R.id.item_debug).performClick();
        Intent debug = nextStarted();
        assertEquals("galnerex://debug?flutter=1&animated=0", debug.getDataString());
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
