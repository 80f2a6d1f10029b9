/*
 * Implements the SDK WebSettings by forwarding each setter to the core WebSettings passed in.
 * Method letters do not line up across the two: d, e, f, h and i call c, d, e, f and h on the
 * core, so check the mapping before changing one. The deprecated a(String) and c(boolean) do
 * nothing.
 */
package unnamed;

import com.uc.webview.export.WebSettings;

public final class WebSettingsAdapter extends WebSettings {
   private com.uc.webkit.WebSettings settings;

   public WebSettingsAdapter(com.uc.webkit.WebSettings settings) {
      this.settings = settings;
      // Construction turns on core settings e, f and g through this adapter's own f, h and g.
      this.f(true);
      this.h(true);
      this.g(true);
   }

   @Override
   public final void a(boolean flag) {
      this.settings.a(flag);
   }

   @Override
   public final void b(boolean flag) {
      this.settings.b(flag);
   }

   @Override
   public final synchronized void a(int mode) {
      this.settings.a(mode);
   }

   @Override
   public final synchronized void d(boolean allow) {
      this.settings.c(allow);
   }

   @Override
   public final synchronized void e(boolean flag) {
      this.settings.d(flag);
   }

   @Override
   @Deprecated
   public final synchronized void a(String value) {
   }

   @Override
   public final synchronized void f(boolean support) {
      this.settings.e(support);
   }

   @Override
   public final synchronized void g(boolean enabled) {
      this.settings.g(enabled);
   }

   @Override
   public final synchronized void h(boolean enabled) {
      this.settings.f(enabled);
   }

   @Override
   public final synchronized void i(boolean use) {
      this.settings.h(use);
   }

   @Override
   public final synchronized void b(String ua) {
      // Outside the SDK the user agent is dropped; inside it is persisted as SDKWebviewUA in the
      // global settings before being applied to the core.
      if (GlobalSettingsAdapter.getInstance().getBoolSetting("IsRunningInWebViewSdk")) {
         GlobalSettingsAdapter.getInstance().putString("SDKWebviewUA", ua);
         this.settings.a(ua);
      }

   }

   @Override
   public final synchronized String a() {
      return this.settings.a();
   }

   @Override
   public final void b(int mode) {
      this.settings.b(mode);
   }

   @Override
   public final void c(int textZoom) {
      this.settings.c(textZoom);
   }

   @Override
   @Deprecated
   public final void c(boolean value) {
   }
}
