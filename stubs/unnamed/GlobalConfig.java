/*
 * Stand-in for WindVane's global configuration (not served), under the name the code gives it: the
 * application and the WindVane version the host runs with.
 */
package unnamed;

import android.app.Application;

public class GlobalConfig {

    public static Application application;
    public static String version;
}
