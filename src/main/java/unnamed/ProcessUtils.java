package unnamed;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;

/**
 * 当前进程的信息：应用对象（由 ActivityThread 取得）、进程名、应用名、是否主进程
 */
public class ProcessUtils {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static Context getApplicationContext() {
        Application application = ActivityThread.currentApplication();
        return application == null ? null : application.getApplicationContext();
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /**
     * 应用的显示名（清单里的 label）
     */
    public static String getApplicationName() {
        Context context = getApplicationContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /**
     * 主进程的进程名就是包名
     */
    public static boolean isMainProcess() {
        Context context = getApplicationContext();
        return context != null && context.getPackageName().equals(getProcessName());
    }

    /**
     * 服务进程只由主进程预先启动
     */
    public static boolean isPreStartupSupported() {
        return isMainProcess();
    }
}
