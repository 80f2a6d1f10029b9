/*
 * Stand-in for the web core SDK's exported WebSettings (not served): the abstract settings the
 * WebView hands out, under the SDK's obfuscated names. In system-WebView mode a holds the platform
 * settings and a(int) is the text zoom in percent; on the UC core the glue's WebSettingsAdapter
 * overrides every setter to reach the core's settings. The setters do nothing here.
 */
package com.uc.webview.export;

public abstract class WebSettings {

    protected android.webkit.WebSettings a;

    public abstract void a(int textZoom);

    public void a(boolean flag) {
    }

    public void b(boolean flag) {
    }

    public void c(boolean flag) {
    }

    public void d(boolean allow) {
    }

    public void e(boolean flag) {
    }

    public void f(boolean support) {
    }

    public void g(boolean enabled) {
    }

    public void h(boolean enabled) {
    }

    public void i(boolean use) {
    }

    public void b(int mode) {
    }

    public void c(int textZoom) {
    }

    public void a(String value) {
    }

    /** The user agent. */
    public void b(String userAgent) {
    }

    public String a() {
        return null;
    }
}
