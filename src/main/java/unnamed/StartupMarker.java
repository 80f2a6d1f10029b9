/*
 * Deprecated BaseRunnable subclass whose markInitialized sets a static flag; running an instance
 * does nothing.
 */
package unnamed;

@Deprecated
public final class StartupMarker extends BaseRunnable {
    private static final Object LOCK = new Object();
    private static boolean initialized;

    public StartupMarker() {}

    public static void markInitialized() {
        initialized = true;
    }

}
