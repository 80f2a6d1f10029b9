package com.ixnevel.mockexam.ui.mockexam;

import com.galnerex.caidou.AppTestBase;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galnerex.caidou.ui.AppHomeActivity;
import com.ixnevel.mockexam.R;
import com.ixnevel.pay.ui.XSVipCenterActivity;

import org.junit.Test;

import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3, free album: home, the mock-exam tab, an album of the 听说 sub-tab. */
public class FreeAlbumActivityTest extends AppTestBase {

    private FreeAlbumActivity openAlbum(int row) throws Exception {
        AppHomeActivity home = openTab("模考");
        RecyclerView albums = home.getSupportFragmentManager().findFragmentByTag("MockExamFragment").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0").getView().findViewById(R.id.recycler_view);
        albums.getChildAt(row).performClick();
        Intent album = nextStarted();
        assertEquals(FreeAlbumActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(album, 0).activityInfo.name);
        return launch(FreeAlbumActivity.class, album);
    }

    @Test
    public void freeAlbumListsItsPapersAndOpensTheAnswerHome() throws Exception {
        FreeAlbumActivity activity = openAlbum(0);

        assertEquals("a1", server.last("/student/pager/album").param("aid"));
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList(
                "北京中考听说真题", "北京中考听说 A 卷", "北京中考听说 B 卷", "马上答题")));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Intent answerHome = nextStarted();
        assertEquals(AnswerHomeActivity.class.getName(), answerHome.getComponent().getClassName());
        assertEquals("30001012", answerHome.getStringExtra("answer_home_a.pager_id"));
    }

    @Test
    public void vipAlbumSendsANonVipStudentToTheVipCentre() throws Exception {
        FreeAlbumActivity activity = openAlbum(1);
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("上海七年级听说模拟", "升级VIP")));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals(XSVipCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
