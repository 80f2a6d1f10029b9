/*
 * Reflective bridge to android.os.Trace. The static initializer resolves traceBegin, traceEnd,
 * traceCounter and isTagEnabled in that order, and the wrappers call them only while enabled is
 * set. If one lookup fails, it and every later one stay null, and the wrappers for those methods
 * do nothing.
 */
package unnamed;

import java.lang.reflect.Method;

public final class SystemTrace {
    //@formatter:off
    public final static String[] categories = new String[] {
            "Graphics",
            "Input",
            "View",
            "WebView",
            "Window Manager",
            "Activity Manager",
            "Sync Manager",
            "Audio",
            "Video",
            "Camera"
    };
    //@formatter:on

    public static boolean enabled;

    private static Class<?> traceClass;
    private static Method traceBeginMethod;
    private static Method traceEndMethod;
    private static Method traceCounterMethod;
    private static Method isTagEnabledMethod;

    static {
        try {
            traceClass = Class.forName("android.os.Trace");
            traceBeginMethod = traceClass.getMethod("traceBegin", long.class, String.class);
            traceEndMethod = traceClass.getMethod("traceEnd", long.class);
            traceCounterMethod = traceClass.getMethod("traceCounter", long.class, String.class, int.class);
            isTagEnabledMethod = traceClass.getMethod("isTagEnabled", long.class);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Calls are skipped while enabled is false, so changing it between a begin and its end can
     * leave an unmatched section.
     */
    public static void traceBegin(long tag, String name) {
        if (!enabled) {
            return;
        }

        if (traceBeginMethod != null) {
            try {
                // These are static methods, so the receiver is null.
                traceBeginMethod.invoke(null, tag, name);
            } catch (Throwable e) {
                CrashReporter.report(e);
            }
        }
    }

    public static void traceEnd(long tag) {
        if (!enabled) {
            return;
        }

        if (traceEndMethod != null) {
            try {
                traceEndMethod.invoke(null, tag);
            } catch (Throwable e) {
                CrashReporter.report(e);
            }
        }
    }
}
