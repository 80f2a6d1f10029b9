package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台状态：按应用里处于 started 的 Activity 个数判断，个数在 0 和非 0 之间变化时通知收听者
 */
public class AppState {

    /**
     * 应用切到前台（true）或后台（false）时被通知
     */
    public interface ForegroundListener {
        void onForegroundChanged(boolean isForeground);
    }

    private static final List<ForegroundListener> sListeners = new CopyOnWriteArrayList<>();
    private static Application sTrackedApplication;
    private static int sStartedCount;

    public static boolean isForeground() {
        ensureTracking();
        return sStartedCount > 0;
    }

    public static void register(ForegroundListener listener) {
        ensureTracking();
        sListeners.add(listener);
    }

    public static void addListener(ForegroundListener listener) {
        register(listener);
    }

    public static void unregister(ForegroundListener listener) {
        sListeners.remove(listener);
    }

    /**
     * 在当前应用对象上登记一次 Activity 生命周期回调；之前 started 的 Activity 不计入
     */
    private static synchronized void ensureTracking() {
        Context context = ProcessUtils.getContext();
        if (!(context instanceof Application) || context == sTrackedApplication) {
            return;
        }
        sTrackedApplication = (Application) context;
        sStartedCount = 0;
        sTrackedApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (sStartedCount++ == 0) {
                    notifyListeners(true);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (sStartedCount > 0 && --sStartedCount == 0) {
                    notifyListeners(false);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void notifyListeners(boolean isForeground) {
        for (ForegroundListener listener : sListeners) {
            listener.onForegroundChanged(isForeground);
        }
    }
}
