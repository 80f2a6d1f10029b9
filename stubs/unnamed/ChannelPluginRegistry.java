/*
 * Stand-in for the Flutter engine's plugin registry (not served), under the name the code gives it:
 * the plugins registered with the engine, by name.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelPluginRegistry {

    private static final ChannelPluginRegistry sInstance = new ChannelPluginRegistry();
    private final Map<String, ChannelPlugin> mPlugins = new ConcurrentHashMap<>();

    public static ChannelPluginRegistry getInstance() {
        return sInstance;
    }

    public void register(String name, ChannelPlugin plugin) {
        mPlugins.put(name, plugin);
    }

    public ChannelPlugin get(String name) {
        return mPlugins.get(name);
    }
}
