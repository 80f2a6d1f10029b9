package unnamed;

import android.content.Context;

import com.uc.webview.export.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A setup asked for the system web view (SYSTEM_WEBVIEW) runs SystemSetupTask: setup, load, the
 * SDK switched to the system web view (mode 2), the params set between load and init, then init
 * and switch, each event reaching the setup's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSetupTaskTest {

    @After
    public void resetMode() throws Exception {
        WebView.coreType = 2;
        CoreSetupTest.resetSdkStats();
    }

    @Test
    public void switchesToTheSystemWebView() {
        Context context = RuntimeEnvironment.getApplication();
        WebView.coreType = 3;
        List<String> events = new ArrayList<>();
        CoreLoadTask setup = new CoreLoadTask();
        setup.setOption("CONTEXT", context);
        setup.setOption("SYSTEM_WEBVIEW", true);
        for (String event : new String[] {"setup", "load", "init", "switch", "success", "exception"}) {
            setup.setCallback(event, value -> {
                SystemSetupTask task = (SystemSetupTask) value;
                events.add(event + (task.params == null ? "" : " params " + task.params.coreType));
            });
        }
        setup.start();

        assertEquals(List.of("setup", "load", "init params 2", "switch params 2"), events);
        assertEquals(2, WebView.getCoreType());
        assertTrue(WebViewManager.isInitialized());
    }

    @Test
    public void theTasksOwnerIsTheSetupThatRanIt() {
        CoreLoadTask setup = new CoreLoadTask();
        setup.setOption("CONTEXT", RuntimeEnvironment.getApplication());
        setup.setOption("SYSTEM_WEBVIEW", true);
        List<SystemSetupTask> ran = new ArrayList<>();
        setup.setCallback("switch", value -> ran.add((SystemSetupTask) value));
        setup.start();
        assertSame(setup, ran.get(0).params.task);
    }
}
