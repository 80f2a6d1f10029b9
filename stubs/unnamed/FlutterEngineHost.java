/*
 * Stand-in for flutter_boost's engine host (FlutterBoost, not served), under the name the code
 * gives it. init starts the engine with the built configuration: it needs the engine switched on
 * (FlutterEngineInitializer), tells the callback the engine is prepared and then created, and from
 * then on gives the engine's messenger and the activity in front (followed through the
 * application's activity callbacks). No Dart program runs (see BinaryMessenger).
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.android.FlutterView;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngineHost {

    public interface EngineCallback {
        void onEnginePrepared();

        void onEngineCreated();
    }

    /** The running engine. */
    public static class Engine {
        private final BinaryMessenger mMessenger = new BinaryMessenger();

        public BinaryMessenger getMessenger() {
            return mMessenger;
        }
    }

    public static class EngineBuilder {
        /** Start the engine as soon as init is called. */
        public static final int DEFAULT_START_MODE = 0;

        private final FlutterEngineConfig mConfig = new FlutterEngineConfig();

        public EngineBuilder(Application application, EngineOptions options) {
            mConfig.application = application;
            mConfig.options = options;
        }

        public EngineBuilder setDebug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        public EngineBuilder setRenderMode(FlutterView.RenderMode renderMode) {
            mConfig.renderMode = renderMode;
            return this;
        }

        public EngineBuilder setStartMode(int startMode) {
            mConfig.startMode = startMode;
            return this;
        }

        public EngineBuilder setShellArgs(String[] shellArgs) {
            mConfig.shellArgs = shellArgs;
            return this;
        }

        public EngineBuilder setEngineCallback(EngineCallback callback) {
            mConfig.callback = callback;
            return this;
        }

        public FlutterEngineConfig build() {
            return mConfig;
        }
    }

    private static final FlutterEngineHost sInstance = new FlutterEngineHost();
    private Engine mEngine;
    private Activity mCurrentActivity;

    public static FlutterEngineHost getInstance() {
        return sInstance;
    }

    public void init(FlutterEngineConfig config) {
        if (!FlutterEngineInitializer.isEnabled()) {
            throw new IllegalStateException("flutter is not enabled");
        }
        config.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) {
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
        config.callback.onEnginePrepared();
        mEngine = new Engine();
        config.callback.onEngineCreated();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
