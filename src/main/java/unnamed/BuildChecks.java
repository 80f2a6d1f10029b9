package unnamed;

import android.os.Build;

/**
 * 系统版本判断
 */
public class BuildChecks {

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Android P 起隐藏 API 受限
     */
    public static boolean isHiddenApiRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
