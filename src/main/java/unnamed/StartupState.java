/*
 * Holds the current process type, starting at -2 ("Browser" in ProcessTypes), and an initialized
 * flag that markInitialized sets and nothing here clears.
 */
package unnamed;

public final class StartupState {
    private static int currentProcessType = -2;
    private static boolean initialized;

    public static int getCurrentProcessType() {
        return currentProcessType;
    }

    public static void setCurrentProcessType(int procType) {
        currentProcessType = procType;
    }

    public static void markInitialized() {
        initialized = true;
    }
}
