package unnamed;

import android.content.Context;

/**
 * 一个播放器插件的描述，来自配置文字 "factory_class: 类名; plugin_path: 插件文件"（各项可缺）。
 * 没有插件文件时工厂类从应用自己的代码中加载
 */
public class PluginInfo {

    public String factoryClassName;
    public String pluginPath = "";

    public static PluginInfo create(Context context, String config) {
        PluginInfo info = new PluginInfo();
        for (String item : config.split(";")) {
            int colon = item.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = item.substring(0, colon).trim();
            String value = item.substring(colon + 1).trim();
            if ("factory_class".equals(key)) {
                info.factoryClassName = value;
            } else if ("plugin_path".equals(key)) {
                info.pluginPath = value;
            }
        }
        return info;
    }

    @Override
    public String toString() {
        return "factory_class: " + factoryClassName + "; plugin_path: " + pluginPath;
    }
}
