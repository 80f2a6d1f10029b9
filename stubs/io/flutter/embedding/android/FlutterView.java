/*
 * Stand-in for Flutter's FlutterView (io.flutter.embedding.android, not served): only its render
 * modes, which the engine is configured with.
 */
package io.flutter.embedding.android;

public class FlutterView {

    public enum RenderMode {
        surface,
        texture
    }
}
