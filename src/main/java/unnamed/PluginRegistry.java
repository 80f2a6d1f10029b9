package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页插件登记表：按名字登记插件类，页面调用时按名字创建插件
 */
public class PluginRegistry {

    private static final Map<String, Class<? extends PluginBase>> sPlugins = new HashMap<>();

    /**
     * @param replace 已有同名插件时是否替换
     */
    public static void register(String name, Class<? extends PluginBase> plugin, boolean replace) {
        if (replace || !sPlugins.containsKey(name)) {
            sPlugins.put(name, plugin);
        }
    }
}
