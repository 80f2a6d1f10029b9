package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * 构建类型：可调试的包为 DEBUG，其余为 DEFAULT。
 */
public enum BuildFlavor {

    DEFAULT,
    DEBUG;

    public static BuildFlavor current() {
        return (AppInfoUtil.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? DEBUG : DEFAULT;
    }
}
