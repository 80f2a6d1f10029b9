package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

/**
 * 学习相关的本地设置（播放倍速、筛选条件等），以及登录失效时的退出
 */
public class XSSpUtil {

    private static final String PREFS_NAME = "ssound_xs_sp";
    private static final XSSpUtil sInstance = new XSSpUtil();

    private XSSpUtil() {
    }

    public static XSSpUtil getSingleInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 登录失效：清除登录凭证和用户信息，交给登录失效回调处理（回到登录页）
     */
    public static void logout() {
        BuildConfigs.getInstance().setAccessToken("");
        UserInfoConfigs.getInstance().clear();
        TokenInvalidCallback callback = BuildConfigs.getInstance().getTokeInvalidCallback();
        if (callback != null) {
            callback.tokenInvalid();
        }
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 未设置时为 1（正常倍速）
     */
    public float getFloat(String key) {
        return getFloat(key, 1f);
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
