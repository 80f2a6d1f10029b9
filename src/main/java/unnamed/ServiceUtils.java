/*
 * Small helpers for logging and service lookup: formatting with optional arguments, pulling a
 * trailing Throwable from an argument list, and reading the child service class name from the
 * app's manifest metadata for a given process.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Locale;

public final class ServiceUtils {
    public static String formatMessage(String str, Object... args) {
        // With no arguments the string is returned unformatted, so a literal % sign cannot make
        // String.format throw.
        if (args!=null && args.length != 0)
            str = String.format(Locale.getDefault(), str, args);
        return str;
    }

    public static Throwable extractThrowable(Object[] args) {
        Throwable exception;
        if (args != null && args.length != 0) {
            // Only the last argument is checked; null or empty input, or a last argument that is
            // not a Throwable, gives null.
            Object obj = args[args.length - 1];
            if (!(obj instanceof Throwable))
                exception = null;
            else
                exception = (Throwable)obj;
        } else {
            exception = null;
        }
        return exception;
    }

    public static String getServiceClassName(ProcessConfig processConfig) {
        try {
            Context context = ContextUtils.getContext();
            String packageName = context.getPackageName();
            // GET_META_DATA is required for metaData to be filled in.
            ApplicationInfo applicationinfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationinfo.metaData != null) {
                String serviceName;
                // GPU is tested first; for other processes a running state picks the sandboxed key
                // and anything else the privileged key.
                if (processConfig.isGpu())
                    serviceName = applicationinfo.metaData.getString("org.chromium.content.browser.GPU_SERVICES_NAME");
                else
                if (processConfig.isRunning()) {
                    serviceName = applicationinfo.metaData.getString("org.chromium.content.app.SandboxedProcessService");
                } else {
                    serviceName = applicationinfo.metaData.getString("org.chromium.content.browser.SANDBOXED_PRIVILEGED_SERVICES_NAME");
                }
                if (TextUtils.isEmpty(serviceName))
                    return null;
                // A "0" suffix is appended, so a stored name "Svc" yields "Svc0"; missing
                // metadata, an empty name or any exception gives null.
                return (new StringBuilder()).append(serviceName).append("0").toString();
            }
        } catch (Throwable th) {
            Log2.logError("ServiceUtils", (new StringBuilder()).append("getServiceClassName failure - ").append(processConfig).toString(), th);
        }
        return null;
    }
}
