package com.ixnevel.mockexam.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 模考的本地设置：当前选择的城市
 */
public class MoldTestSPUtilsManager {

    private static final String PREFS_NAME = "ssound_mold_test";
    private static final String KEY_CURRENT_CITY_ID = "current_city_id";
    private static final String KEY_CURRENT_CITY_NAME = "current_city_name";

    private final SharedPreferences mPreferences;

    private MoldTestSPUtilsManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每次按传入的 context 读写本地设置
     */
    public static MoldTestSPUtilsManager getInstance(Context context) {
        return new MoldTestSPUtilsManager(context);
    }

    /**
     * 未选择过城市时为空串
     */
    public String readCurrentCityId() {
        return mPreferences.getString(KEY_CURRENT_CITY_ID, "");
    }

    public void writeCurrentCityId(String cityId) {
        mPreferences.edit().putString(KEY_CURRENT_CITY_ID, cityId).apply();
    }

    public void writeCurrentCityName(String cityName) {
        mPreferences.edit().putString(KEY_CURRENT_CITY_NAME, cityName).apply();
    }
}
