/*
 * Stand-in for Flutter's FlutterInjector and its FlutterLoader (not served), under the names the
 * glue's Bootstrap gives them: instance() the process's injector, loader() its loader, which keeps
 * that it was started (and with which shell arguments) and names the app's asset bundle. No Flutter
 * engine runs.
 */
package unnamed;

import android.content.Context;

public class EngineInjector {

    private static final EngineInjector sInstance = new EngineInjector();
    private final Loader mLoader = new Loader();

    public static EngineInjector instance() {
        return sInstance;
    }

    public Loader loader() {
        return mLoader;
    }

    public static class Loader {

        public boolean initialized;
        public String[] shellArgs;

        public void initialize(Context context) {
            initialized = true;
        }

        public void initializeWithArgs(Context context, String[] args) {
            initialized = true;
            shellArgs = args;
        }

        public String getResourceKey() {
            return "flutter_assets";
        }
    }
}
