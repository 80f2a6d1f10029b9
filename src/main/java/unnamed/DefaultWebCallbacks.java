/*
 * Callback defaults that take no action: getErrorString yields an empty string for any code,
 * invokeString and isEnabled report false, and the event and lifecycle hooks are empty.
 */
package unnamed;

import android.webkit.ValueCallback;

public class DefaultWebCallbacks {
  public String getErrorString(int i) {
    return "";
  }
  
  public void onCoreStart() {}
  
  public void onEvent(Copyable nativeMessage) {}
  
  public void onEventWithCode(Copyable nativeMessage, int i) {}
  
  public boolean invokeString(String str, int i, ValueCallback<String> valueCallback) {
    return false;
  }
  
  public void onStateChanged(int i) {}
  
  public boolean isEnabled() {
    return false;
  }
  
  public void onShow() {}
}
