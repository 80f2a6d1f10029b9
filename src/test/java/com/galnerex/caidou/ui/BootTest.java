package com.galnerex.caidou.ui;

import android.content.Intent;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The launcher: welcome loads the base info, then opens the guide, the login or the home screen. */
public class BootTest extends AppTestBase {

    private static String next() {
        Intent intent = nextStarted();
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunLoadsBaseInfoThenOpensTheGuide() {
        launch(BaseWelcomeActivity.class);

        assertEquals("android", server.last("/business/app/baseInfov2").param("mobile_sys"));
        assertEquals(server.url(), BuildConfigs.getInstance().getNativeUrl2());
        assertEquals(GuideActivity.class.getName(), next());
    }

    @Test
    public void withNoStudentStoredTheLoginOpens() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);

        launch(BaseWelcomeActivity.class);

        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void aStoredStudentGoesHomeAfterItsInfoIsChecked() {
        signIn();

        launch(BaseWelcomeActivity.class);

        assertEquals(BuildConfigs.getInstance().getAccessToken(), server.last("/student/info/getinfo").param("access-token"));
        assertEquals(AppHomeActivity.class.getName(), next());
    }

    @Test
    public void aStoredStudentWhoseInfoTheServerCannotGiveIsToldTheNetworkIsUnavailable() {
        signIn();
        server.route("/student/info/getinfo", request -> BackendServer.fail(500, "服务器错误"));

        BaseWelcomeActivity welcome = launch(BaseWelcomeActivity.class);

        assertEquals("网络连接不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertTrue(welcome.isFinishing());
    }
}
