package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 按地址打开页面（bundle 中的 "url"，交给 FlutterManager 决定开 Flutter 页面还是原生页面），
 * 并保存给页面容器读取的当前用户信息
 */
public class RouteRegistry {

    private static final String PREFS_NAME = "ssound_route_registry";

    /**
     * 作为 Flutter 页面打开的地址（不带 galnerex://）；没有登记时为 null
     */
    public static Set<String> flutterRoutes;

    public static boolean isFlutterRoute(String url) {
        return flutterRoutes != null && flutterRoutes.contains(url);
    }

    /**
     * "galnerex://debug?flutter=1" 交给 FlutterManager 的是地址 "debug" 和参数 {flutter=1}
     */
    public static boolean open(Activity activity, Bundle bundle, Bundle options) {
        Uri uri = Uri.parse(bundle.getString("url"));
        Map<String, Object> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        boolean[] opened = new boolean[1];
        FlutterManager.getInstance().openFlutterPage(activity, uri.getHost() + uri.getPath(), params, null, null, options,
                new OpenPageCallback() {
                    @Override
                    public void onSuccess() {
                        opened[0] = true;
                    }

                    @Override
                    public void onError(String error, String detail) {
                    }
                });
        return opened[0];
    }

    public static void saveUserInfo(JSONObject userInfo) {
        BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("user_info", userInfo.toJSONString()).apply();
        FlutterManager.getInstance().updateUserInfo(userInfo);
    }
}
