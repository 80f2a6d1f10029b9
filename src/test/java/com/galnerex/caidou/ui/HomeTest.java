package com.galnerex.caidou.ui;

import android.support.v4.app.Fragment;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.practive.ui.XSNPracticeFragment;
import com.galnerex.task.ui.XSTaskFragment;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    /** The tab bar's tabs, as the base info names them. */
    private static List<String> tabNames(AppHomeActivity home) {
        return visibleTexts(home).subList(visibleTexts(home).size() - 4, visibleTexts(home).size());
    }

    private static Fragment shown(AppHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragment() {
        AppHomeActivity home = openHome();
        assertEquals(List.of("作业", "练习", "模考", "我的"), tabNames(home));
        assertTrue(shown(home) instanceof XSTaskFragment);

        tapTab(home, "练习");
        assertTrue(shown(home) instanceof XSNPracticeFragment);
        tapTab(home, "模考");
        assertTrue(shown(home) instanceof MockExamFragment);
        tapTab(home, "我的");
        assertTrue(shown(home) instanceof MeFragment);
        assertTrue(visibleTexts(home).contains("李明"));
        tapTab(home, "作业");
        assertTrue(shown(home) instanceof XSTaskFragment);
        assertEquals("0", server.last("/user/push/report").param("device_type"));
    }
}
