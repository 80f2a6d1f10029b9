/*
 * Stand-in for Taobao Orange's ConfigCenter (Orange is not served by any registry): holds the
 * configs by namespace. No Orange server is reachable, so nothing fills it and every lookup
 * falls back to the caller's default, as the real SDK does before its first update.
 */
package com.taobao.orange;

import java.util.HashMap;
import java.util.Map;

public class ConfigCenter {

    private static final ConfigCenter sInstance = new ConfigCenter();

    private final Map<String, Map<String, String>> mConfigs = new HashMap<>();

    public static ConfigCenter getInstance() {
        return sInstance;
    }

    /** Every namespace with its key/value configs. */
    public Map<String, Map<String, String>> getIndexAndConfigs() {
        return mConfigs;
    }
}
