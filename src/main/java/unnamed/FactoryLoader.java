package unnamed;

import dalvik.system.DexClassLoader;

/**
 * 按插件描述加载播放器工厂：有插件文件时从插件文件加载工厂类，否则从应用自己的代码加载；加载不了时抛出
 */
public class FactoryLoader {

    public static MediaPlayerFactory load(ConfigProvider config, PluginInfo info) {
        try {
            ClassLoader loader = FactoryLoader.class.getClassLoader();
            if (!MediaUtils.isEmpty(info.pluginPath)) {
                loader = new DexClassLoader(info.pluginPath, MediaEnvironment.getPluginDir().getPath(), null, loader);
            }
            return (MediaPlayerFactory) loader.loadClass(info.factoryClassName).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can not load media player factory " + info, e);
        }
    }
}
