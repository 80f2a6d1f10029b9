package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

/**
 * 把应用 id、当前学生交给统计服务，之后的统计事件都带上它们
 */
public class AppIdRegistrar {

    public static void register(Context context, String appId) {
        Map<String, String> args = new HashMap<>();
        args.put("app_id", appId);
        AnalyticsTracker.trackEvent("register_app", args);
    }

    public static void register(Context context, String userId, String userName) {
        Map<String, String> args = new HashMap<>();
        args.put("user_id", userId);
        args.put("user_name", userName);
        AnalyticsTracker.trackEvent("register_user", args);
    }

    /**
     * 远程配置服务认的应用 key：应用 id
     */
    public static String getAppKey(Context context) {
        return BuildConfigs.getInstance().getAppId();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
