package unnamed;

import android.webkit.ValueCallback;

/**
 * Base callbacks that do nothing by default. Text is empty, and requests are reported as not
 * handled.
 */
public class DefaultWebCallbacks {
  public String getText(int i) {
    return "";
  }
  
  public void onStart() {}
  
  public void onNativeMessage(NativeMessage nativeMessage) {}
  
  public void onNativeMessageAt(NativeMessage nativeMessage, int i) {}
  
  public boolean onValueRequest(String str, int i, ValueCallback<String> valueCallback) {
    return false;
  }
  
  public void onProgressChanged(int i) {}
  
  public boolean isHandled() {
    return false;
  }
  
  public void onStop() {}
}
