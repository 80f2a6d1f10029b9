/*
 * Static settings: runtime flags, the native WebView library names, and version values that are
 * non-final and so can be reassigned.
 */
package unnamed;

public class ChromiumConfig {
    public static boolean enabled;
    public static boolean debugMode;
    public static boolean testMode;

    public static final String webViewLibraryNames[] = new String[]{
            "webviewuc"
    };

    public static String versionString = "69.0.3497.100";
    public static int versionCode = 1;
}
