package com.uc.webkit.impl;

/**
 * The Java peer of the renderer's navigation controller client for one web view: the native side
 * (nativePtr, 0 while none is attached) tells its delegate, the web view's navigation manager, of
 * navigations. The delegate is cleared when the web view is released.
 */
public final class AwWebViewNavigationControllerClient {
    /**
     * What the native navigation controller client reports to.
     */
    public interface Delegate {
    }

    public Delegate delegate;
    public long nativePtr;

    public AwWebViewNavigationControllerClient(Delegate delegate) {
        this.delegate = delegate;
    }

    public native void nativeJavaPeerDestroyed(long nativePtr);
}
