package unnamed;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.uc.webkit.StartupRunner;

import org.chromium.android_webview.AwContentsStatics;
import org.chromium.base.CommandLine;
import org.chromium.content.browser.BrowserStartupControllerImpl;
import org.chromium.net.NetworkChangeNotifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native engine's startup gate: with no startup flags set the gate is closed, so startup tasks
 * run at once on the caller's thread; preload tells the host stage 6 and has the core start its
 * browser process; network initialisation registers the change listener (the permission is held),
 * runs stage 11 and tells the core the app targets O or later, once.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewStartupControllerTest {

    @Test
    public void startupStepsRunInOrder() {
        // the app's services for the core, as AppInitializer registers them: 9104 logs the stage told
        ServiceRegistry.register(new ServiceFactory2());
        List<String> steps = new ArrayList<>();
        BrowserStartupControllerImpl browser = (BrowserStartupControllerImpl) BrowserStartupControllerImpl.a();

        assertFalse(WebViewStartupController.canStartNative());
        WebViewStartupController.preload();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WebCoreStartup")) {
            steps.add(item.msg);
        }
        WebViewStartupController.postStartup(() -> steps.add("task 1"));
        WebViewStartupController.postStartupDelayed(() -> steps.add("task 2"));
        assertEquals(List.of("stage 6", "task 1", "task 2"), steps);
        assertFalse(browser.started);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.started);                          // the native start posted by preload
        assertFalse(WebViewStartupController.ensureBrowserStartup());
        assertNull(browser.c);                                // closed gate: no startup callback installed
        assertFalse(WebViewStartupController.isReady());      // nothing in the controller sets it

        CommandLine.getInstance().appendSwitchWithValue("pre_start_engine_flag", "1");
        assertTrue(WebViewStartupController.isPreStartEngineEnabled());
    }

    @Test
    public void networkInitialisationRunsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        StartupRunner.stages.clear();

        WebViewStartupController.doNetworkInitializations(app);
        assertTrue(NetworkChangeNotifier.started);
        assertTrue(StatsReporter.sValues.containsKey("u4-core-net"));
        assertEquals(List.of(11), StartupRunner.stages);
        assertEquals(Boolean.TRUE, AwContentsStatics.targetsO);   // targetSdkVersion 28

        WebViewStartupController.doNetworkInitializations(app);
        assertEquals(List.of(11), StartupRunner.stages);
    }
}
