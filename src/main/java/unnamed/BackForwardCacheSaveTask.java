/*
 * Runnable that works on an attached navigator's contents. It calls q(), and unless b(1) holds it
 * calls nativeOnSaveToBFCache on contents.b, notifies each observer in N and applies flag 0x20 to
 * J.
 */
package unnamed;

import org.chromium.android_webview.AwContents;

public final class BackForwardCacheSaveTask implements Runnable {
  final WebTabNavigator tab;
  
  public BackForwardCacheSaveTask(WebTabNavigator paramWebTabNavigator) {
    this.tab = paramWebTabNavigator;
  }
  
  public final void run() {
    if (this.tab.isDetached())
      return;
    this.tab.contents.q();
    AwContents contents = this.tab.contents;
    if (!contents.b(1)) {
      contents.nativeOnSaveToBFCache(contents.b);
      for (AwContents.l observer : contents.N)
        observer.a();
      // Set the 0x20 state bit and apply it.
      PageFlags state = contents.J;
      state.flags |= 0x20;
      state.apply();
    }
  }
}
