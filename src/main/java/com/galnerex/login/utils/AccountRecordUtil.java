package com.galnerex.login.utils;

import android.content.Context;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 记住上次登录成功的账号，登录页再次打开时填入
 */
public class AccountRecordUtil {

    private static final String PREFS_NAME = "ssound_account_record";
    private static final String KEY_ACCOUNT = "current_account";

    public static void recordAccount(String account) {
        BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static String getCurrentAccount() {
        return BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ACCOUNT, "");
    }
}
