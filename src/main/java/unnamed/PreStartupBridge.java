/*
 * Wraps an optional glue class reached by reflection so process code can bind, unbind, query and
 * configure pre-started child services. GlueMethods resolves the methods once at class load and
 * records whether that failed. Every bridge call tests that flag first and returns a neutral value
 * (false, -1 or null) instead of invoking. Per-process calls turn a ProcessConfig into a selector
 * through BindPolicy.resolveBindResult before invoking. Reflective failures are logged and
 * swallowed, so callers see only the neutral result.
 */
package unnamed;

import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.util.Log;

import java.lang.reflect.Method;

public final class PreStartupBridge implements BindPolicies {
    public static final class GlueMethods {
        /**
         * True when the launcher-thread method did not resolve: pre-startup is unsupported, the
         * class is missing, or a lookup or setAccessible threw. Earlier Method fields may still be
         * set in that case, so callers must test this flag rather than null-check them.
         */
        private static final boolean initFailed;
        private static Method setEnableMethod;
        private static Method updateSettingMethod;
        private static Method connectionValidMethod;
        private static Method bindMethod;
        /**
         * Package-visible so PreStartupConnection.unbind can invoke it directly after its own
         * isInitFailed check.
         */
        static Method unbindMethod;
        private static Method launcherThreadMethod;
        /**
         * Optional: looked up only after the required methods succeed, and its absence does not
         * set initFailed; isUpdateAndStopAvailable reports whether it resolved.
         */
        private static Method updateAndStopMethod;

        public static Method getUpdateAndStopMethod() {
            return updateAndStopMethod;
        }

        public static boolean isInitFailed() {
            return initFailed;
        }

        public static Method getSetEnableMethod() {
            return setEnableMethod;
        }

        // Looks up the glue class reflectively; the glue stays disabled unless the required methods resolve.
        static {
            Class<int[]> clazz;
            boolean flag;
            // int[] is the parameter type of the ids argument in both setting methods.
            clazz = int[].class;
            flag = false;
            Label0: {
                if (!ProcessUtils.isPreStartupSupported())
                    break Label0;
                Class<?> clazz1;
                try {
                    // Any failure to load the class yields null, which leaves launcherThreadMethod
                    // null and the glue disabled.
                    clazz1 = Class.forName("bnn");
                } catch (Throwable e) {
                    clazz1 = null;
                }
                if (clazz1 == null)
                    break Label0;
                try {
                    setEnableMethod = clazz1.getDeclaredMethod("setEnable", Boolean.TYPE);
                    updateSettingMethod = clazz1.getDeclaredMethod("updateSetting", Integer.TYPE, clazz, String[].class, Boolean.TYPE);
                    connectionValidMethod = clazz1.getDeclaredMethod("connectionValid", Integer.TYPE);
                    bindMethod = clazz1.getDeclaredMethod("bind", Integer.TYPE, android.content.ServiceConnection.class);
                    unbindMethod = clazz1.getDeclaredMethod("unbind", Integer.TYPE);
                    launcherThreadMethod = clazz1.getDeclaredMethod("getLauncherHandlerThread", Integer.TYPE);
                    setEnableMethod.setAccessible(true);
                    updateSettingMethod.setAccessible(true);
                    connectionValidMethod.setAccessible(true);
                    bindMethod.setAccessible(true);
                    unbindMethod.setAccessible(true);
                    launcherThreadMethod.setAccessible(true);
                } catch (Throwable exception) {
                    Log2.log(Log.VERBOSE, "PreStartupGlue", (new StringBuilder()).append("static init failure: ").append(exception).toString(), null);
                    // Clearing this one field is what marks initialization as failed below, even
                    // if earlier lookups in the try succeeded.
                    launcherThreadMethod = null;
                }
                if (launcherThreadMethod != null)
                    try {
                        updateAndStopMethod = clazz1.getDeclaredMethod("updateSettingAndStopUnwantedService", Integer.TYPE, clazz, String[].class, Boolean.TYPE);
                        updateAndStopMethod.setAccessible(true);
                    } catch (Throwable throwable) {
                        ;
                    }
            }
            // The launcher-thread lookup and its setAccessible come last in the try, so non-null
            // here means all six required methods resolved and were made accessible.
            if (launcherThreadMethod == null)
                flag = true;
            initFailed = flag;
        }
    }

    /**
     * Arguments for updateSetting; the only constructor fixes stopUnwantedService to false, so the
     * glue is told not to stop services through this path.
     */
    public static final class SettingUpdate {
        public final int processType;
        final boolean stopUnwantedService;
        public final int[] ids;
        public final String[] names;

        public SettingUpdate(int i, int[] ai, String as[]) {
            stopUnwantedService = false;
            processType = i;
            ids = ai;
            names = as;
        }
    }

    public PreStartupBridge() {
    }

    public static boolean isUpdateAndStopAvailable() {
        return GlueMethods.getUpdateAndStopMethod() != null;
    }

    public static boolean isGlueEnabled() {
        return !GlueMethods.isInitFailed();
    }

    /**
     * Returns false when the glue is disabled or the call throws. Example: a type 0 process in
     * state 1 is in service mode and passes 0, in state 2 it passes 1, and a GPU process passes 2.
     */
    static boolean isConnectionValid(ProcessConfig processConfig) {
        if (GlueMethods.isInitFailed())
            return false;
        try {
            return ((Boolean)GlueMethods.connectionValidMethod.invoke(null, new Object[] {
                Integer.valueOf(BindPolicy.resolveBindResult(processConfig.processType, processConfig.state))
            })).booleanValue();
        } catch (Throwable e) {
            Log2.logError("PreStartupGlue", "connectionValid failed", e);
            return false;
        }
    }

    /**
     * Returns the glue's integer result, or -1 when the glue is disabled or invocation fails;
     * PreStartupConnection counts only 1 as a successful bind.
     */
    static int bindService(ProcessConfig processConfig,
                    ServiceConnection serviceConnection) {
        if (GlueMethods.isInitFailed())
            return -1;
        int i;
        try {
            i = ((Integer)GlueMethods.bindMethod.invoke(null, new Object[] {
                Integer.valueOf(BindPolicy.resolveBindResult(processConfig.processType, processConfig.state)), serviceConnection
            })).intValue();
        } catch (Throwable e) {
            Log2.logError("PreStartupGlue", "bind failed", e);
            i = -1;
        }
        return i;
    }

    public static HandlerThread getLauncherThread() {
        HandlerThread handlerthread;
        if (GlueMethods.isInitFailed()) {
            handlerthread = null;
        } else
        {
            try {
                // Passes a fixed selector 0 rather than one derived from a ProcessConfig; null
                // comes back on a disabled glue or a failed call.
                handlerthread = (HandlerThread)GlueMethods.launcherThreadMethod.invoke(null, new Object[] {
                    Integer.valueOf(0)
                });
            } catch (Throwable e) {
                Log2.logError("PreStartupGlue", "getLauncherHandlerThread failed", e);
                return null;
            }
        }
        return handlerthread;
    }

    public static void updateSetting(SettingUpdate settingUpdate) {
        if (GlueMethods.isInitFailed())
            return;
        try {
            // A null update is sent as type 0 with null ids and names and the stop flag false.
            if (settingUpdate == null)
            {
                GlueMethods.updateSettingMethod.invoke(null, new Object[] {
                    Integer.valueOf(0), null, null, Boolean.valueOf(false)
                });
                return;
            }
            // Arguments go in the order the method was looked up with: type, ids, names, stop
            // flag.
            GlueMethods.updateSettingMethod.invoke(null, settingUpdate.processType, settingUpdate.ids, settingUpdate.names,settingUpdate.stopUnwantedService);
        } catch (Throwable e) {
            Log2.logError("PreStartupGlue", "updateSetting failed", e);
        }
    }
}
