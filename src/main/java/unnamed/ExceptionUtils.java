package unnamed;

import android.util.Log;

/**
 * 异常的文字形式
 */
public class ExceptionUtils {

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
