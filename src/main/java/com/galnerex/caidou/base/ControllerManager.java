package com.galnerex.caidou.base;

import android.app.Application;

import unnamed.AppInitializer;

/**
 * 用户同意隐私协议后才启动的第三方组件在此统一初始化
 */
public class ControllerManager {

    private static boolean sInitialized;

    public static synchronized void init(Application application) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        AppInitializer.initSdk(application);
    }
}
