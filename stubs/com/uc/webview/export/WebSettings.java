/*
 * Stand-in for the web core SDK's exported WebSettings (not served): the abstract settings the
 * WebView hands out. In system-WebView mode a holds the platform settings; a(int) is the text zoom
 * in percent.
 */
package com.uc.webview.export;

public abstract class WebSettings {

    protected android.webkit.WebSettings a;

    public abstract void a(int textZoom);
}
