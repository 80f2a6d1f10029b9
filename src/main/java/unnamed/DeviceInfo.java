package unnamed;

import android.os.Build;

/**
 * 设备的芯片平台：1 联发科，2 海思，3 三星，0 其他（按 Build.HARDWARE 判断）
 */
public class DeviceInfo {

    public static final int platform = platformOf(Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase());

    private static int platformOf(String hardware) {
        if (hardware.startsWith("mt")) {
            return 1;
        }
        if (hardware.startsWith("hi") || hardware.startsWith("kirin")) {
            return 2;
        }
        if (hardware.startsWith("exynos") || hardware.startsWith("samsung")) {
            return 3;
        }
        return 0;
    }
}
