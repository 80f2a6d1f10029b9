/*
 * Contract for a pluggable WebView core: create, start, resume, pause, stop and destroy callbacks,
 * sync and async invocation by int id, message sending, and setters for client config, message
 * handler and stat listener.
 */
package unnamed;

import android.webkit.ValueCallback;

public interface WebViewCore extends Invokable {
    Object invokeAsync(int id, Object arg, ValueCallback<Object> callback);
    Object invokeSync(int id, Object arg);
    void onPause();
    void onStop();
    void onDestroy();
    void onCreate();
    void onStart();
    void onResume();
    void sendMessage(int what, int arg, String key, Object value);
    void setConfig(ClientConfig config);
    void setHandler(MessageHandler handler, HandlerInfo info);
    void setStatListener(StatListener listener);
}
