package com.galnerex.caidou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.records.RecordsCompletedFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh backend stand-in for each test, the app's
 * server setting pointed at it, and process-wide state reset before each test as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    /** The screens this test opened. */
    private static final List<Activity> opened = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        // a fresh stand-in for every test: each starts from its seed data
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start();
        AppConfigure.APP_INFO_URL = server.url();
        AppConfigure.NATIVE_URL2 = server.url();
        AppConfigure.NATIVE_URL = server.url();
        resetStatic(AppConfigHelper.class, "instance");
        Field lastClick = XSScreenUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Object bus = resetStatic(EventBusManager.class, "mInstance");
        if (bus != null) {
            EventBus.getDefault().unregister(bus);
        }
        // the student has granted what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // ARouter is set up once per process: a route opened without a context starts from this test's app
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void endPolls() throws Exception {
        // the exam records list polls every 30 s on a thread that never ends: its rounds do nothing after this test,
        // so that none asks a later test's stand-in
        Field handler = RecordsCompletedFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        for (Activity screen : opened) {
            if (screen instanceof MockExamRecordsActivity) {
                for (Fragment page : ((MockExamRecordsActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (page instanceof RecordsCompletedFragment) {
                        handler.set(page, new Handler(Looper.getMainLooper(), message -> true));
                    }
                }
            }
        }
        opened.clear();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static Object resetStatic(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, null);
        return old;
    }

    /** Loads the app's base info from the stand-in, as the welcome screen does on start. */
    protected static void loadBaseInfo() {
        AppConfigHelper helper = AppConfigHelper.instance();
        helper.setAppInfoUrl(AppConfigure.APP_INFO_URL);
        helper.makeSureInfoExist(type -> { }, false);
        idle();
    }

    /**
     * Signs the seed student in through the login screen, after the privacy consent and base info;
     * returns the screen the login asked for (home).
     */
    protected static Intent signIn() {
        return signIn("abc12345");
    }

    /** Signs the seed student in with password; returns the screen the login asked for (null when refused). */
    protected static Intent signIn(String password) {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("FirstRun", true);
        loadBaseInfo();
        LoginActivity login = launch(LoginActivity.class);
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText("student01");
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        login.findViewById(R.id.bt_login).performClick();
        idle();
        return nextStarted();
    }

    /** Signs in and opens the home screen the login screen asks for. */
    protected static AppHomeActivity openHome() {
        return launch(AppHomeActivity.class, signIn());
    }

    /** Signs in, opens home and taps the bottom tab named tab; returns the home screen. */
    protected static AppHomeActivity openTab(String tab) {
        AppHomeActivity home = openHome();
        tapTab(home, tab);
        return home;
    }

    /** Taps home's bottom tab named tab. */
    protected static void tapTab(AppHomeActivity home, String tab) {
        for (View view : home.findViewById(R.id.tabView).getTouchables()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(1) instanceof TextView
                    && tab.equals(((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** Lets background requests finish and runs the main thread until nothing is left to do. */
    protected static void idle() {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 6; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
            boolean busy = server != null && server.busy() || workerRunning() || workQueued();
            quiet = !busy && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** A background worker of the app (Rx, OkHttp) is running, e.g. about to send or read a request. */
    private static boolean workerRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("RxCachedThreadScheduler") || name.startsWith("OkHttp"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Work handed to an Rx worker (a request, say) that its thread, still parked, has not taken yet. */
    @SuppressWarnings("unchecked")
    private static boolean workQueued() {
        try {
            Field pools = SchedulerPoolFactory.class.getDeclaredField("POOLS");
            pools.setAccessible(true);
            for (ScheduledThreadPoolExecutor pool : ((Map<ScheduledThreadPoolExecutor, Object>) pools.get(null)).keySet()) {
                for (Runnable work : pool.getQueue()) {
                    if (((Delayed) work).getDelay(TimeUnit.MILLISECONDS) <= 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> activity) {
        return launch(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        opened.add(controller.get());
        idle();
        return controller.get();
    }

    /** The next activity the app asked to start (by intent, route or URL), or null. */
    protected static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the app asked for next and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T followNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        if (intent == null) {
            throw new AssertionError("the app started no activity");
        }
        Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(target, intent);
    }

    /** The screen the app opens next, once its requests (and downloads) have come back. */
    protected static <T extends Activity> T nextScreen() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return followNext();
    }

    /** Idles until the condition holds (answers come on other threads), five seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /** The list's row at position, laid out on a tall screen. */
    protected static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts shown on screen, in layout order. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
