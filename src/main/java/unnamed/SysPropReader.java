package unnamed;

import android.os.SystemProperties;

/**
 * 读系统属性（如 debug.uc.*），读不到或读失败时用默认值
 */
public class SysPropReader {

    public static boolean getBoolean(String key, boolean def) {
        try {
            return SystemProperties.getBoolean(key, def);
        } catch (Throwable t) {
            return def;
        }
    }

    public static int getInt(String key, int def) {
        try {
            return SystemProperties.getInt(key, def);
        } catch (Throwable t) {
            return def;
        }
    }
}
