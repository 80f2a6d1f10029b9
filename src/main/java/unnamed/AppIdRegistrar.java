package unnamed;

import android.content.Context;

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
}
