/*
 * Stand-in for flutter_boost's engine configuration (not served), under the name the code gives it:
 * what FlutterEngineHost.EngineBuilder was given.
 */
package unnamed;

import android.app.Application;

import io.flutter.embedding.android.FlutterView;

public class FlutterEngineConfig {

    public Application application;
    public EngineOptions options;
    public boolean debug;
    public FlutterView.RenderMode renderMode;
    public int startMode;
    public String[] shellArgs;
    public FlutterEngineHost.EngineCallback callback;
}
