package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.uc.process.ProcessRestorer;

import org.chromium.base.CommandLine;
import org.chromium.base.process_launcher.ChildProcessService;
import org.chromium.content.app.PrivilegedProcessService0;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import webhost.CoreLibrary;
import webhost.NativeCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Multi-process: the config reads the app's ucm_* switches and inits the process manager; a child
 * connection binds the render service (Robolectric's service binding) with the extras the code
 * puts, and when binding fails the host falls back to a single process as written; the service
 * config's one-day retry window holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiProcessTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName service = new ComponentName(RuntimeEnvironment.getApplication(), PrivilegedProcessService0.class);
    private final List<String> heard = new ArrayList<>();
    private final ChildProcessConnection.ConnectionListener host = new ChildProcessConnection.ConnectionListener() {
        @Override
        public void onClosed(ChildProcessConnection connection) {
            heard.add("closed");
        }

        @Override
        public void onConnected() {
            heard.add("connected");
        }

        @Override
        public void onFailed() {
            heard.add("failed");
            // the host's launcher: no render service, so the renderer runs in the app's process
            MultiProcessManager.configureProcessMode(0);
        }

        @Override
        public void onFallback(ChildProcessConnection connection) {
            heard.add("fallback");
        }
    };

    @Before
    public void loadCore() {
        CoreLibrary.load();
        ContextUtils.init(app);
    }

    @Test
    public void configReadsItsSwitchesAndInitsTheManager() {
        HashMap<String, String> settings = new HashMap<>();
        settings.put("ucm_multi_process", "1");
        settings.put("ucm_multi_process_fallback_timeout", "8000");
        settings.put("ucm_multi_process_startup_timeout", "6000");
        MultiProcessConfig.init(app, settings);
        MultiProcessConfig.configMultiProcessIfNeeded();
        shadowOf(LauncherThread.getHandler().getLooper()).idle();

        // normal mode, no seccomp: kept with the offset 10; the timeouts from the settings
        assertEquals(1, MultiProcessConfig.getMultiProcessMode());
        MultiProcessManager.ServiceProcess render = MultiProcessManager.getProcess(0);
        assertEquals(11, render.bindingState);
        assertEquals(11, render.state);
        assertEquals(8000, ServiceConfig.startupTimeout);
        assertEquals(6000, ServiceConfig.startupTimeoutLimit);
        assertFalse(MultiProcessConfig.isGpuProcessEnabled());
        // the manager's deferred setup reports the modes 3 s later
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("11", StatsReporter.sValues.get("u4-core-render-mode-desire"));
        assertEquals("11", StatsReporter.sValues.get("u4-core-render-mode-got"));

        // with a render service in use, the restorer follows the app's foreground state
        ProcessRestorer.initialize(app);
        assertEquals("false", StatsReporter.sValues.get("u4-core-foreground2"));
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals("true", StatsReporter.sValues.get("u4-core-foreground2"));
        assertTrue(NativeCalls.calls.contains("ProcessRestorer.nativeOnApplicationVisibleChanged true"));
    }

    @Test
    public void connectionBindsTheChildServiceWithItsExtras() throws Exception {
        ChildProcessService child = Robolectric.buildService(PrivilegedProcessService0.class).create().get();
        IBinder binder = child.onBind(new Intent().putExtra("org.chromium.base.process_launcher.proc_type", "Render"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);

        ChildProcessConnection connection = new ChildProcessConnection(false, false, false, false, app, service, true, false, null);
        connection.start2(true, host);
        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(service, bound.getComponent());
        assertEquals("Render", bound.getStringExtra("org.chromium.base.process_launcher.proc_type"));
        assertFalse(bound.getBooleanExtra("org.chromium.base.process_launcher.enable.seccomp", true));
        assertEquals(app.getPackageName(), bound.getStringExtra("org.chromium.base.process_launcher.browser_proc_name"));
        assertEquals("3.22.1.71_201206155404", bound.getStringExtra("info.sdk.version"));
        assertEquals("webviewuc", bound.getStringArrayExtra("info.core.libs")[0]);

        // the connection arrives on the binder thread and is handled on the connection's own
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            shadowOf(ChildProcessConnection.getBinderHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(List.of("connected"), heard);

        connection.kill();
        assertTrue(child.killed);
        assertEquals(List.of("connected", "closed"), heard);
    }

    @Test
    public void failedBindFallsBackToSingleProcess() {
        shadowOf(app).declareComponentUnbindable(service);
        ChildProcessConnection connection = new ChildProcessConnection(false, false, false, false, app, service, true, false, null);
        connection.start2(true, host);
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("closed", "failed"), heard);
        assertTrue(CommandLine.getInstance().hasSwitch("single-process"));
        MultiProcessManager.ServiceProcess render = MultiProcessManager.getPrimaryProcess();
        assertEquals(0, render.state);
        assertEquals(59, render.connectionCount);           // "bind failed", the connection's exit reason
        assertEquals("59", StatsReporter.sValues.get("u4-core-render-mode-why"));
    }

    @Test
    public void oneDayRetryWindowHolds() {
        ServiceConfig.forbidden = false;
        int now = (int) (System.currentTimeMillis() / 1000L);
        ContextUtils.putString("u4sdk_svc", "core_stamp", "201206155404");
        ContextUtils.putInt("u4sdk_svc", "forbidden_time", now - 3600);
        ServiceConfig.resetStaleConfig();
        assertFalse(ServiceConfig.forbidden);
        assertEquals(now - 3600, ContextUtils.getInt("u4sdk_svc", "forbidden_time", 0));

        ContextUtils.putInt("u4sdk_svc", "forbidden_time", now - 86401);
        ServiceConfig.resetStaleConfig();
        assertTrue(ServiceConfig.forbidden);
        assertEquals(0, ContextUtils.getInt("u4sdk_svc", "forbidden_time", 0));
        assertEquals(1, ContextUtils.getInt("u4sdk_svc", "retry", 0));
        // after that retry the window is not opened again
        ContextUtils.putInt("u4sdk_svc", "forbidden_time", now - 86401);
        ServiceConfig.resetStaleConfig();
        assertEquals(now - 86401, ContextUtils.getInt("u4sdk_svc", "forbidden_time", 0));
    }
}
