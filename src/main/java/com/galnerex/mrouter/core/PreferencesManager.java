package com.galnerex.mrouter.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 本地持久化的配置：基础信息、推送注册 id、VIP 提示时间、模考待上传数据等
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "ssound_preferences";
    private static final String KEY_SYSTEM_INFO = "system_info_array_json";
    private static final String KEY_ATS_SYSTEM_INFO = "ats_system_info_array_json";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_CURRENT_TIME_FOR_VIP = "current_time_for_vip";
    private static final String KEY_MOCK_RE_UPLOAD_DATA = "mock_re_upload_data";
    private static final String KEY_RESULT_ID = "result_id";
    private static final String KEY_COMPOSITION_DIALOG = "composition_dialog_shown";

    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public String readSystemInfoArrayJson() {
        return mPreferences.getString(KEY_SYSTEM_INFO, "");
    }

    public void writeSystemInfoArrayJson(String json) {
        mPreferences.edit().putString(KEY_SYSTEM_INFO, json).apply();
    }

    public String readAtsSystemInfoArrayJson() {
        return mPreferences.getString(KEY_ATS_SYSTEM_INFO, "");
    }

    public void writeAtsSystemInfoArrayJson(String json) {
        mPreferences.edit().putString(KEY_ATS_SYSTEM_INFO, json).apply();
    }

    public boolean hasBaseInfo() {
        return !TextUtils.isEmpty(readSystemInfoArrayJson());
    }

    public String readRegistrationId() {
        return mPreferences.getString(KEY_REGISTRATION_ID, "");
    }

    public void writeRegistrationId(String registrationId) {
        mPreferences.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
    }

    public String readCurrentTimeForVIP() {
        return mPreferences.getString(KEY_CURRENT_TIME_FOR_VIP, "");
    }

    public void writeCurrentTimeForVIP(String json) {
        mPreferences.edit().putString(KEY_CURRENT_TIME_FOR_VIP, json).apply();
    }

    public String readMockReUploadData() {
        return mPreferences.getString(KEY_MOCK_RE_UPLOAD_DATA, "");
    }

    public void writeMockReUploadData(String json) {
        mPreferences.edit().putString(KEY_MOCK_RE_UPLOAD_DATA, json).apply();
    }

    public String readResultId() {
        return mPreferences.getString(KEY_RESULT_ID, "");
    }

    public void writeResultId(String resultId) {
        mPreferences.edit().putString(KEY_RESULT_ID, resultId).apply();
    }

    /**
     * 作文批改弹窗是否还未显示过
     */
    public boolean readCompositionDialogStatus() {
        return !mPreferences.getBoolean(KEY_COMPOSITION_DIALOG, false);
    }

    public void writeCompositionDialogStatus() {
        mPreferences.edit().putBoolean(KEY_COMPOSITION_DIALOG, true).apply();
    }
}
