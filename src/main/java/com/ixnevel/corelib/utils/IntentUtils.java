package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 页面间传大对象：putString 把实体转成 JSON 按类名存进本地，下一个页面 getEntity 按类名取回。
 * 存在 SharedPreferences 里，页面被系统回收重建后也还能取到；同一类实体只留最后放入的一个。
 */
public class IntentUtils {

    private static final String PREFS_NAME = "ssound_intent_cache";
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private IntentUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static IntentUtils getInstance(Context context) {
        return new IntentUtils(context);
    }

    public void putString(Object entity) {
        mPreferences.edit().putString(entity.getClass().getName(), mGson.toJson(entity)).apply();
    }

    /**
     * 没有放入过时为 null
     */
    public <T> T getEntity(Class<T> clazz) {
        return mGson.fromJson(mPreferences.getString(clazz.getName(), null), clazz);
    }
}
