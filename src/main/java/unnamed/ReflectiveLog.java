/*
 * Writes info-level log lines through android.util.Log.i, looked up by reflection and cached.
 */
package unnamed;

import java.lang.reflect.Method;

public class ReflectiveLog {
    private static Method logMethod;

    public static void logInfo(String Tag, String log){
        try {
            // The lookup runs on the first call; later calls reuse the cached Method.
            if (logMethod == null) {
                synchronized (ReflectiveLog.class) {
                    if (logMethod == null) {
                        Class<?> clazz = Class.forName("android.util.Log");
                        logMethod = clazz.getDeclaredMethod("i", String.class, String.class);
                    }
                }
            }
            // Log.i is static, so the receiver is null; any lookup or call failure is discarded,
            // so logging never throws.
            logMethod.invoke(null, Tag, log);
        } catch (Exception e) {

        }
    }
}
