/*
 * Bridges calls to a com.uc.wpk.UCDataFlow class, loaded by reflection, through an Android
 * Handler. loadMethods resolves the class's static entry points once and caches them in static
 * fields. MessageHandler runs that lookup before each message, then dispatches by what code to
 * init, createLogInstance, set or handleMessage. CallbackWrapper ties a created log instance to
 * later values: each value it receives is reposted as message 3 on the shared handler, which
 * passes it to that instance's onReceiveValue on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.webkit.ValueCallback;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public final class WpkDispatcher {

    public static volatile JSONObject config = new JSONObject();
    public static ConcurrentHashMap<Integer, ConcurrentLinkedQueue<ValueCallback<Pair<Message, Message>>>> callbackQueues = new ConcurrentHashMap<>();

    private static boolean loaded;
    /**
     * Set after the first lookup even when it fails, so a missing class is tried once and its
     * Methods stay null; calls through them then throw into the catch blocks.
     */
    private static boolean initDone = false;
    private static ConcurrentHashMap<String, Boolean> enabledFlags = new ConcurrentHashMap<>();
    private static Method initMethod;
    private static Method createLogMethod;
    private static Method onReceiveMethod;
    private static Method getPropertyMethod;
    private static Method setPropertyMethod;
    private static Method handleMessageMethod;

    /**
     * Read when message 1 is handled.
     */
    public static Map<String, Object> initParams;

    /**
     * Target of every value reposted by CallbackWrapper; it must be assigned before any wrapper
     * receives a value, or sendToTarget throws.
     */
    public static MessageHandler handler;

    static void init() {
        loadMethods();
    }

    /**
     * Synchronized, so concurrent first calls resolve the methods once.
     */
    private static synchronized void loadMethods() {

        if (initDone) {
            return;
        }

        try {
            Class<?> clazz = Class.forName("com.uc.wpk.UCDataFlow");
            initMethod = clazz.getMethod("init", new Class[]{Map.class});
            createLogMethod = clazz.getMethod("createLogInstance", new Class[]{Map.class});
            onReceiveMethod = clazz.getMethod("onReceiveValue", new Class[]{Message.class});
            getPropertyMethod = clazz.getMethod("get", new Class[]{int.class, Object.class});
            setPropertyMethod = clazz.getMethod("set", new Class[]{int.class, Object.class, Object.class});
            handleMessageMethod = clazz.getMethod("handleMessage", new Class[]{Message.class});
        } catch (Exception e) {
            // Methods resolved before the failing lookup stay set; the rest stay null.
            CrashReporter.report(e);
        }

        initDone = true;

    }

    public static final class MessageHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {

            // Runs for every message; after the first, it returns at once.
            init();

            try {
                // Messages in this range are forwarded to the SDK's handleMessage as-is
                if (msg.what >= 10000 && msg.what <= 20000) {
                    try {
                        handleMessageMethod.invoke(null, msg);
                    } catch (Exception e) {
                        ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: close record log error");
                    }
                    return;
                }

                switch (msg.what) {
                    case 1:
                        try {
                            initMethod.invoke(null, initParams);
                        } catch (Exception e) {
                            ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: init wpk error");
                        }
                        break;

                    case 2:
                        try {
                            CallbackWrapper wrapper = (CallbackWrapper) msg.obj;
                            // Clearing params after creation releases the map; a second message 2
                            // for the same wrapper would pass null.
                            wrapper.instance = createLogMethod.invoke(null, wrapper.params);
                            wrapper.params = null;
                        } catch (Exception e) {
                            ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: create instance error");
                        }
                        break;
                    case 3:
                        // This case has no inner try, so an error invoking onReceiveValue falls to
                        // the outer catch, which logs the stack trace.
                        Object[] objs = (Object[]) msg.obj;
                        CallbackWrapper wrapper = (CallbackWrapper) objs[0];
                        Message m = (Message) objs[1];
                        // Values arriving before message 2 has created the instance are logged and
                        // dropped.
                        if (wrapper.instance != null) {
                            onReceiveMethod.invoke(wrapper.instance, m);
                        } else {
                            ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: commit log without instance error");
                        }
                        break;
                    case 4:
                        objs = (Object[]) msg.obj;
                        // objs holds flag, key and value in that order; a null or non-Integer flag
                        // throws into the outer catch.
                        int flag = (Integer) objs[0];
                        Object k = objs[1];
                        Object v = objs[2];
                        try {
                            setPropertyMethod.invoke(null, flag, k, v);
                        } catch (Exception e) {
                            ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: set property error");
                        }
                        break;
                    // Codes 5 and 6 go unchanged to the same handleMessage as the ranged codes;
                    // other codes are ignored.
                    case 5:
                    case 6:
                        try {
                            handleMessageMethod.invoke(null, msg);
                        } catch (Exception e) {
                            ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: upate config error");
                        }
                        break;
                }
            } catch (Exception e) {
                ReflectiveLog.logInfo("WPKDebugLog", "handleMessage: unknown error, stack is:\n" + Log.getStackTraceString(e));
            }

        }

    }

    /**
     * Holds the params for createLogInstance until message 2 consumes them, then the created
     * instance that receives later values.
     */
    public static final class CallbackWrapper implements ValueCallback {

        public Map<String, Object> params;

        public Object instance;

        @Override
        public final void onReceiveValue(Object value) {
            // A value that is not a Message fails this cast in the caller's thread, before
            // anything is posted.
            Object[] objs = new Object[]{this, (Message) value};
            // Reposting moves the call onto the handler's thread, so the instance sees values in
            // the order they were posted.
            Message.obtain(handler, 3, objs).sendToTarget();
        }
    }

}
