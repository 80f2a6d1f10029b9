package com.galnerex.login.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnerex.mrouter.core.PreferencesManager;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;

import java.util.List;

/**
 * 旧版基础信息（/business/app/baseInfo 返回的列表）的解析与应用
 */
public class MainPreaseUtils {

    /**
     * 本地保存的基础信息列表，没有时为 null
     */
    public static List<SystemInfoEntity> preaseSystemInfoLists(Context context) {
        String json = PreferencesManager.getInstance(context).readSystemInfoArrayJson();
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("[")) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<SystemInfoEntity>>() {
        }.getType());
    }

    /**
     * 把选中的一条基础信息作为当前配置保存，带服务地址时应用到配置中
     */
    public static void updateAppConfigure(Context context, SystemInfoEntity entity) {
        String json = new Gson().toJson(entity);
        PreferencesManager.getInstance(context).writeSystemInfoArrayJson(json);
        AppInfoEntity info = AppInfoEntity.instance(json);
        if (info != null && info.urlEntity != null) {
            AppConfigHelper.updateAppInfo();
        }
    }
}
