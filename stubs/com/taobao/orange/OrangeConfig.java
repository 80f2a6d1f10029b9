/*
 * Stand-in for Taobao Orange's OrangeConfig (Orange, the remote config SDK, is not served by any
 * registry). Only the calls the app makes. Values are read from ConfigCenter; with no Orange server
 * an update check finds nothing new, so listeners are not called and getConfig returns the default.
 */
package com.taobao.orange;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfigListener;

public class OrangeConfig {

    private static final OrangeConfig sInstance = new OrangeConfig();

    private final Map<String, ConfigListener> mListeners = new HashMap<>();
    private OConfig mConfig;

    public static OrangeConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, OConfig config) {
        mConfig = config;
    }

    public void forceCheckUpdate() {
    }

    public void registerListener(String[] namespaces, ConfigListener listener, boolean append) {
        for (String namespace : namespaces) {
            mListeners.put(namespace, listener);
        }
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        Map<String, String> configs = ConfigCenter.getInstance().getIndexAndConfigs().get(namespace);
        if (configs == null || !configs.containsKey(key)) {
            return defaultValue;
        }
        return configs.get(key);
    }
}
