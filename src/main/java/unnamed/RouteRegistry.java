package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 按地址打开页面（bundle 中的 "url"），并保存给页面容器读取的当前用户信息
 */
public class RouteRegistry {

    private static final String PREFS_NAME = "ssound_route_registry";

    public static boolean open(Activity activity, Bundle bundle, Bundle options) {
        return UrlRouter.with(activity).open(bundle.getString("url"));
    }

    public static void saveUserInfo(JSONObject userInfo) {
        BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("user_info", userInfo.toJSONString()).apply();
    }
}
