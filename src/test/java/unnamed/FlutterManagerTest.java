package unnamed;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;

import com.galnerex.caidou.AppTestBase;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.ui.MeFragment;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's Flutter bridge: after the engine starts, each method Dart calls on the channel
 * galnerex_flutter is answered by its handler from the app's state and server; an unknown method
 * gets error code 3. The Me tab's debug row goes through FlutterManager to the Flutter container.
 */
public class FlutterManagerTest extends AppTestBase {

    private static final List<Object> answers = new ArrayList<>();

    private static void dart(String method, Map<String, Object> args) {
        BinaryMessenger messenger = FlutterEngineHost.getInstance().getEngine().getMessenger();
        messenger.callFromDart("galnerex_flutter", new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) { answers.add(result); }
            public void error(String code, String message, Object details) { answers.add("error " + code); }
            public void notImplemented() { answers.add("not implemented"); }
        });
        idle();
    }

    private static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void channelMethodsAreAnsweredByTheirHandlers() throws Exception {
        answers.clear();
        signIn();
        FlutterManager flutter = FlutterManager.getInstance();
        flutter.setApplication(RuntimeEnvironment.getApplication());
        List<String> init = new ArrayList<>();
        flutter.init(new InitCallback() {
            public void onEnginePrepared() { init.add("prepared"); }
            public void onSuccess() { init.add("success"); }
            public void onError(String error, String detail) { init.add(error); }
        });
        assertEquals(List.of("prepared", "success"), init);

        dart("getUserInfo", null);
        Map<?, ?> user = (Map<?, ?>) answers.get(0);
        assertEquals("student01", user.get("username"));
        assertEquals("李明", user.get("truename"));
        assertEquals("false", user.get("is_vip"));

        dart("showToast", args("msg", "已保存", "length", "short", "gravity", "center"));
        assertEquals(true, answers.get(1));
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        dart("getExamPaperUrl", args("resultId", "53516", "paperId", "30001001"));
        assertTrue(((String) answers.get(2)).startsWith(BuildConfigs.getInstance().getH5Url() + "/newexamdetails?result_id=53516&"));

        dart("com.galnerex.flutter.network.request", args("method", "GET", "url", "/student/info/getinfo", "params", new HashMap<>()));
        assertTrue(((String) answers.get(3)).contains("李明"));
        assertEquals(BuildConfigs.getInstance().getAccessToken(), server.last("/student/info/getinfo").param("access-token"));

        dart("openNativeView", args("taskDetailDesc", "jumpToCategoryDetail", "state", 1, "category", 190, "taskId", "t1", "resultId", "7001"));
        assertEquals(null, answers.get(4));
        Intent dubbing = nextStarted();
        assertTrue(dubbing.getComponent().getClassName().endsWith("DubbingDescActivity"));

        dart("noSuchMethod", null);
        assertEquals(3, ((JSONObject) answers.get(5)).getInt("errorCode"));
        assertEquals(0, ((JSONObject) answers.get(5)).getInt("success"));

        // signing in again pushes the student to Dart
        RouteRegistry.saveUserInfo(new com.alibaba.fastjson.JSONObject(args("id", "1001", "userName", "student01", "isVip", 1)));
        List<String> sent = FlutterEngineHost.getInstance().getEngine().getMessenger().sentToDart;
        assertTrue(sent.get(sent.size() - 1).startsWith("galnerex_flutter updateUserInfo {"));
        assertTrue(sent.get(sent.size() - 1).contains("is_vip=true"));
    }

    @Test
    public void statusBarStyleFromTheFlutterPageIsAnswered() throws Exception {
        answers.clear();
        signIn();
        // a fresh manager, as in a new process, whichever case ran first; the old one is put back after
        Field instance = FlutterManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object before = instance.get(null);
        Constructor<FlutterManager> fresh = FlutterManager.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        instance.set(null, fresh.newInstance());
        try {
            FlutterManager.getInstance().setApplication(RuntimeEnvironment.getApplication());
            FlutterManager.getInstance().init(null);
            AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
            idle();
            home.findViewById(com.galnerex.my.R.id.item_debug).performClick();
            BoostFlutterActivity page = launch(BoostFlutterActivity.class, nextStarted());

            // the Flutter page asks for dark status bar text and waits for the answer
            dart("setStatusBarStyle", args("style", "dark"));
            assertEquals(1, answers.size());
            assertNull(answers.get(0));
            assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                    page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } finally {
            instance.set(null, before);
        }
    }

    @Test
    public void meTabDebugRowOpensTheFlutterContainer() {
        signIn();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
        idle();
        home.findViewById(com.galnerex.my.R.id.item_debug).performClick();

        Intent page = nextStarted();
        assertEquals(BoostFlutterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("debug", page.getStringExtra("url"));
        assertEquals(args("flutter", "1", "animated", "0"), page.getSerializableExtra("params"));
    }
}
