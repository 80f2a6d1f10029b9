/*
 * Translates core page-load callbacks into WebViewClientDelegate calls tagged with the SDK
 * WebView. Several pairs differ in name. onFavicon calls onPageStarted, onUrlChanged reports
 * page-view stats and calls onPageFinished, onPageFinished calls onLoadResource, dispatchMessage
 * calls onFormResubmission and onScroll calls onScaleChanged. The error and HTTP-error callbacks
 * first copy the core request and response into SDK objects. Static state shared by all instances
 * holds a start time for a wait-time check and a flag that stops login requests after one failure.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.uc.webview.export.WebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class WebViewClientAdapter extends WebViewCallbacks {
   /**
    * Uptime in milliseconds when a wait began; 0 makes checkWaitTime return at once.
    */
   private static volatile long lastLoadTime;
   /**
    * Read only for the log message in checkWaitTime.
    */
   private static AtomicInteger waitJobCount = new AtomicInteger(0);
   private volatile WebViewClientDelegate listener;
   private WebView webView;
   private Object cachedObject;
   private Method cachedMethod;
   private boolean reflectionFailed;
   /**
    * Static, so one failure disables onSubmit for every instance for the rest of the process.
    */
   private static boolean loginErrorReported = false;
   private static int debugCounter = 0;

   public WebViewClientAdapter(WebView webView, WebViewClientDelegate listener) {
      this.cachedObject = null;
      this.cachedMethod = null;
      this.reflectionFailed = false;
      this.webView = webView;
      this.listener = listener;
   }

   @Override
   public final void onFavicon(String url, Bitmap favicon) {
      this.listener.onPageStarted(this.webView, url, favicon);
   }

   @Override
   public final void onUrlChanged(String url) {
      if (GlobalSettingsAdapter.getInstance().getBoolSetting("IsRunningInWebViewSdk")) {
         // The SDK-only counter is bumped before the page view is counted, which happens for every
         // URL.
         WaStatApi.WaStat.stat("sdk_uwvp");
      }

      WaStatApi.WaStat.statPv(url);
      this.listener.onPageFinished(this.webView, url);
   }

   @Override
   public final void onPageFinished(String uri) {
      this.listener.onLoadResource(this.webView, uri);
   }

   public static void checkWaitTime() {
      // Copied once so the volatile field is read a single time.
      long startTime = WebViewClientAdapter.lastLoadTime;
      if (startTime == 0L) {
         return;
      }

      long waitTime = SystemClock.uptimeMillis() - startTime;
      // Logs only past 30 seconds, e.g. start 1000 and now 32000 give 31000 ms, which goes to
      // Logcat and to DebugLog.
      if (waitTime <= 30000L) {
         return;
      }

      AtomicInteger ref = WebViewClientAdapter.waitJobCount;
      String msg = "SIR is too long. the current wait time: " + waitTime + " ms, and the current wait job: " + ref.get();
      Log3.e("WebViewClientAdapter", msg);
      DebugLog.record("WebViewClientAdapter", msg);
   }

   @Override
   public final void onPageEvent(int errorCode, String description, String failingUrl) {
      this.listener.onReceivedError(this.webView, errorCode, description, failingUrl);
   }

   @Override
   public final void onRequest(ResourceRequest request, PromptInfo error) {
      // ResourceError here carries the request's method, headers, URL, gesture and main-frame
      // flag, and the delegate takes it as the request argument.
      ResourceError requestInfo = new ResourceError(request.getMethod(), request.getRequestHeaders(), request.getUrl(), request.hasGesture(), request.isMainFrame());
      ErrorInfoAdapter errorInfo = new ErrorInfoAdapter(error);
      this.listener.onReceivedError(this.webView, requestInfo, errorInfo);
   }

   @Override
   public final void onResourceResponse(ResourceRequest request, ImmutableResourceResponse errorResponse) {
      ResourceError requestInfo = new ResourceError(request.getMethod(), request.getRequestHeaders(), request.getUrl(), request.hasGesture(), request.isMainFrame());
      // Copies MIME type, encoding and body into an SDK response, then sets the status line and
      // headers after construction.
      WebViewInstance response = new WebViewInstance(errorResponse.mimeType, errorResponse.encoding, errorResponse.data);
      response.setStatusCodeAndReasonPhrase(errorResponse.statusCode, errorResponse.reasonPhrase);
      response.setResponseHeaders(errorResponse.responseHeaders);
      this.listener.onReceivedHttpError(this.webView, requestInfo, response);
   }

   @Override
   public final void dispatchMessage(Message dontResend, Message resend) {
      this.listener.onFormResubmission(this.webView, dontResend, resend);
   }

   @Override
   public final void onLoadingChanged(String url, boolean isReload) {
      this.listener.doUpdateVisitedHistory(this.webView, url, isReload);
   }

   @Override
   public final boolean onKeyEvent(KeyEvent event) {
      return this.listener.shouldOverrideKeyEvent(this.webView, event);
   }

   @Override
   public final void onScroll(float oldScale, float newScale) {
      this.listener.onScaleChanged(this.webView, oldScale, newScale);
   }

   @Override
   public final void onSubmit(String realm, String account, String args) {
      // After any throwable from the delegate, each reported to CrashReporter, later login
      // requests are dropped instead of failing again.
      if (loginErrorReported) {
         return;
      }

      try {
         this.listener.onReceivedLoginRequest(this.webView, realm, account, args);
      } catch (NoSuchMethodError e) {
         CrashReporter.report(e);
         loginErrorReported = true;
      } catch (Throwable e) {
         loginErrorReported = true;
         CrashReporter.report(e);
      }

   }

   /**
    * Exposes a PromptInfo as ErrorInfo, reading the code and message from it on each call.
    */
   static final class ErrorInfoAdapter extends ErrorInfo {
      private final PromptInfo error;

      public ErrorInfoAdapter(PromptInfo error) {
         this.error = error;
      }

      @Override
      public final int getErrorCode() {
         return this.error.getCode();
      }

      @Override
      public final CharSequence getDescription() {
         return this.error.getMessage();
      }
   }
}
