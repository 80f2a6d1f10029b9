/*
 * Content handler bound to the UI thread's looper that answers every callback without effect.
 * Notifications are empty, queries report false or an empty string, and calls that carry a reply
 * get a minimal one. Only getVisitedHistory leaves its callback uninvoked.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

final class NoOpViewHandler extends ContentsHandler {
  public NoOpViewHandler() {
    // The public constructor always binds to the UI looper; the private one takes the looper it is
    // given.
    this(ThreadUtils.getUiThreadLooper());
  }
  
  private NoOpViewHandler(Looper looper) {
    super(looper);
  }

  /**
   * Any text request yields an empty string, whatever the index.
   */
  public final String getText(int paramInt) {
    return "";
  }
  
  public final void onRequestFocus() {}
  
  public final boolean isActive() {
    return false;
  }
  
  public final void onCloseWindow() {}
  
  public final void onHide() {}
  
  public final void onShow() {}
  
  public final boolean onValueRequest(String paramString, int paramInt, ValueCallback<String> paramValueCallback) {
    return false;
  }
  
  public final void onNativeMessage(Copyable paramNativeMessage) {}
  
  public final void onNewPicture(Picture paramPicture) {}
  
  public final void onRequestNotice(ContentsHandler.ClientEvent paramClientEvent, ContentsHandler.ClientNotice paramClientNotice) {}
  
  public final void onRequestError(ContentsHandler.ClientEvent paramClientEvent, ClientArgs paramClientArgs) {}
  
  public final void onPageFinished(String paramString) {}
  
  public final boolean isHandled() {
    return false;
  }
  
  public final boolean shouldOverrideKeyEvent(KeyEvent paramKeyEvent) {
    return false;
  }
  
  public final void onLoadResource(String paramString) {}
  
  public final void onFormResubmission(Message paramMessage, Message paramMessage2) {
    // Sends the first message to its target and ignores the second, so whoever waits on the
    // resubmission decision gets a reply.
    paramMessage.sendToTarget();
  }
  
  public final void onReceivedTitle(String paramString) {}
  
  public final void onProgressChanged(int paramInt) {}
  
  public final void requestResult(ContentsHandler.ClientEvent paramClientEvent, ResultCallback<Result> paramResultCallback) {
    // Replies at once with a new default Result instead of leaving the caller waiting.
    Result localResult = new Result();
    paramResultCallback.onResult(localResult);
  }
  
  public final void getVisitedHistory(ResultCallback<String[]> paramResultCallback) {}
  
  public final void onReset() {}
  
  public final void onPageStarted(String paramString) {}
  
  public final void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong) {}
  
  public final void onReceivedLoginRequest(String paramString1, String paramString2, String paramString3) {}
  
  public final void onScaleChanged(float paramFloat1, float paramFloat2) {}
  
  public final void onReceivedError(int paramInt, String paramString1, String paramString2) {}
  
  public final void onNativeMessageAt(Copyable paramNativeMessage, int paramInt) {}
  
  public final void onReceivedIcon(Bitmap paramBitmap) {}
  
  public final void doUpdateVisitedHistory(String paramString, boolean paramBoolean) {}
}
