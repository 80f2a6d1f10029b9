package com.ixnevel.mockexam.ui.mockexam;

import com.galnerex.caidou.AppTestBase;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixnevel.mockexam.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlBuilder;
import unnamed.UrlRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 3, free album: opened by the album address the mock-exam grid opens
 * (FreeAlbumActivity.startActivity builds galnerex://exam/album?albumId=..&isFree=..).
 */
public class FreeAlbumActivityTest extends AppTestBase {

    /** Stands for the pay area's VIP centre screen behind /pay/activity_vip_center. */
    public static class VipCentreRoute extends Activity {
    }

    private FreeAlbumActivity openAlbum(String albumId, boolean isFree) throws Exception {
        signIn();
        UrlRouter.with(RuntimeEnvironment.getApplication()).open(UrlBuilder.scheme("galnerex").host("exam")
                .path("album").param("albumId", albumId).param("isFree", isFree));
        Intent album = nextStarted();
        assertEquals(FreeAlbumActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(album, 0).activityInfo.name);
        return launch(FreeAlbumActivity.class, album);
    }

    @Test
    public void freeAlbumListsItsPapersAndOpensTheAnswerHome() throws Exception {
        FreeAlbumActivity activity = openAlbum("a1", true);

        assertEquals("a1", server.last("/student/pager/album").param("aid"));
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList(
                "北京中考听说真题", "北京中考听说 A 卷", "北京中考听说 B 卷", "马上答题")));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Intent answerHome = nextStarted();
        assertEquals(AnswerHomeActivity.class.getName(), answerHome.getComponent().getClassName());
        assertEquals("30001012", answerHome.getStringExtra("answer_home_a.pager_id"));
    }

    /**
     * The pay area's route is stood in for here; ARouter's interceptor service, which ARouter.init
     * looks up before the Application registers any route, is set the same way.
     */
    @Test
    public void vipAlbumSendsANonVipStudentToTheVipCentre() throws Exception {
        Field interceptors = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("interceptorService");
        interceptors.setAccessible(true);
        interceptors.set(null, new InterceptorServiceImpl());
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/pay/activity_vip_center",
                RouteMeta.build(RouteType.ACTIVITY, VipCentreRoute.class, "/pay/activity_vip_center", "pay", null, -1, Integer.MIN_VALUE)));
        FreeAlbumActivity activity = openAlbum("a2", false);
        assertTrue(visibleTexts(activity).containsAll(Arrays.asList("上海七年级听说模拟", "升级VIP")));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals(VipCentreRoute.class.getName(), nextStarted().getComponent().getClassName());
    }
}
