package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 播放器的运行环境：应用 Context，和加载播放器插件时放优化后代码的目录
 */
public class MediaEnvironment {

    private static Context sContext;
    private static File sPluginDir;

    public static void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * 建好插件目录（应用私有目录 media_plugins）
     */
    public static void ensureReady() {
        if (sPluginDir == null) {
            sPluginDir = sContext.getDir("media_plugins", Context.MODE_PRIVATE);
        }
    }

    static Context getContext() {
        return sContext;
    }

    static File getPluginDir() {
        return sPluginDir;
    }
}
