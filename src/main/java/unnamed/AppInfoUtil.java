package unnamed;

import android.app.Application;

import com.galnerex.mrouter.core.BuildConfigs;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息：版本名，以及本包内各工具类取用的 Application。
 */
public class AppInfoUtil {

    private static final String TAG = "AppInfoUtil";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.e(TAG, "getVersionName: " + e);
            return "";
        }
    }

    /**
     * 当前进程的 Application，供不带 Context 参数的静态工具使用。
     */
    static Application getApplication() {
        return BuildConfigs.getInstance().getApplication();
    }
}
