/*
 * Bridges core web callbacks to three optional hooks. A WebViewObserver receives reset, show and
 * state events tagged with the SDK WebView; a soft-keyboard listener handles input and visibility
 * queries; a PageSink receives each page event wrapped in a fresh PolicyAdapter. With a hook
 * unset, its callbacks return false, return an empty string or do nothing.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.HashMap;

public class WebViewBridge extends DefaultWebCallbacks {
   public CoreWrapper.SoftKeyboardListener clientCallback;
   public CoreWrapper.StringProvider errorType;
   /**
    * Bit mask tested against the code in getErrorString.
    */
   public int flags;
   private volatile WebViewObserver coreCallback;
   private volatile BaseCallbacks adapter;
   private volatile PageSink pageListener = null;
   private WebView webView;
   private boolean enabled = false;
   private HashMap<String, String> extraHeaders = null;

   public WebViewBridge(WebView webView) {
      this.webView = webView;
   }

   public final synchronized void setCoreCallback(WebViewObserver cb) {
      this.coreCallback = cb;
   }

   public final synchronized void setClientAdapter(BaseCallbacks adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onCoreStart() {
      if (this.coreCallback != null) {
         this.coreCallback.onReset();
      }
   }

   @Override
   public final String getErrorString(int code) {
      // Looks up a string only when errorType is set and code shares a bit with flags, e.g. flags
      // 6 and code 2 give 2, so a lookup; code 1 gives 0, so an empty string.
      return this.errorType != null && (this.flags & code) != 0 ? this.errorType.getString(code) : "";
   }

   @Override
   public final void onEvent(Copyable dom) {
      if (this.pageListener != null) {
         PolicyAdapter adapter = new PolicyAdapter(dom);
         this.pageListener.accept(adapter);
      }

   }

   @Override
   public final void onEventWithCode(Copyable dom, int eventCode) {
      if (this.pageListener != null) {
         PolicyAdapter adapter = new PolicyAdapter(dom);
         this.pageListener.acceptWithFlags(adapter, eventCode);
      }

   }

   @Override
   public final boolean invokeString(String value, int currentState, ValueCallback<String> callback) {
      return this.clientCallback != null ? this.clientCallback.onInput(value, currentState, callback) : false;
   }

   @Override
   public final boolean isEnabled() {
      return this.clientCallback != null ? this.clientCallback.isShowing() : false;
   }

   @Override
   public final void onShow() {
      if (this.coreCallback != null) {
         this.coreCallback.onEvent(this.webView, 107, (Object) null);
      }

   }

   @Override
   public final void onStateChanged(int isActive) {
      if (this.coreCallback != null) {
         // Zero maps to event 108 and any other value to 109; onShow sends 107 to the same
         // observer.
         int eventType = isActive == 0 ? 108 : 109;
         this.coreCallback.onEvent(this.webView, eventType, (Object) null);
      }

   }
}
