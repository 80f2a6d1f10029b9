/*
 * Stand-in for the Flutter loader's on/off switch (not served), under the name the code gives it:
 * the engine host starts an engine only while it is enabled.
 */
package unnamed;

public class FlutterEngineInitializer {

    private static volatile boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }
}
