/*
 * Stand-in for WindVane's SDK entry (not served), under the name the code gives it: keeps the debug
 * switch, the environment and the start parameters it was started with.
 */
package unnamed;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;

public class WebViewSettings {

    public static boolean debug;
    public static EnvEnum env;
    public static InitConfig config;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setEnv(EnvEnum environment) {
        env = environment;
    }

    public static void init(Application application, InitConfig initConfig) {
        config = initConfig;
    }
}
