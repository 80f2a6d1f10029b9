/*
 * A single manager, created lazily by getInstance, that maps container views to their
 * WebViewRenderView and tears them down in destroyRenderView. It also debounces two visibility
 * signals: the application foreground state, and whether visibleViewCount is above zero. Each new
 * value cancels the pending task and, if it differs from the last recorded value, posts
 * ApplicationVisibilityTask or VisibleViewTask 100 ms later. The static accessors take the manager
 * as an argument to expose its private state, and setApplicationVisible and setHasVisibleWebView
 * pass a value to the native manager.
 */
package org.chromium.content_public.browser;

import android.os.Handler;
import android.view.View;

import java.util.HashMap;

import org.chromium.base.annotations.JNINamespace;

import unnamed.ApplicationVisibilityTask;
import unnamed.AppState;
import unnamed.DebugLog;
import unnamed.VisibleViewTask;

/**
 * WebViewRenderViewManager lifecycle is equal to the application.
 */
@JNINamespace("content")
public class WebViewRenderViewManager implements AppState.ForegroundListener {
    private static WebViewRenderViewManager instance;
    private boolean applicationVisible;
    public boolean hasVisibleWebView;
    public int visibleViewCount;
    private HashMap<View, WebViewRenderView> viewMap = new HashMap();
    /**
     * Both start true, so an initial report of true schedules nothing, while false does.
     */
    private boolean lastApplicationVisible = true;
    private boolean lastHasVisibleWebView = true;
    private Runnable applicationVisibilityTask = new ApplicationVisibilityTask(this);
    private Runnable visibleWebViewTask = new VisibleViewTask(this);
    /**
     * Field initializers run in declaration order, so the native manager is created before the
     * Handler. The Handler binds to the Looper of the thread that first calls getInstance, so that
     * thread needs one.
     */
    private long nativeManager = this.nativeCreate(this);
    private Handler handler = new Handler();

    @Override
    public void onForegroundChanged(boolean applicationVisible) {
        assert this.nativeManager != 0L;
        this.applicationVisible = applicationVisible;
        // Cancelling first collapses quick flips: going hidden and then visible again within 100
        // ms, with the last value true, leaves nothing posted.
        this.handler.removeCallbacks(this.applicationVisibilityTask);
        if (this.lastApplicationVisible != this.applicationVisible) {
            this.handler.postDelayed(this.applicationVisibilityTask, 100L);
        }

    }


    public final void scheduleVisibilityUpdate() {
        this.handler.removeCallbacks(this.visibleWebViewTask);
        // Compares whether any view is visible, not the count itself, so a change from 2 to 1
        // visible views posts nothing.
        if (this.visibleViewCount > 0 != this.lastHasVisibleWebView) {
            this.handler.postDelayed(this.visibleWebViewTask, 100L);
        }
    }

    private static native long nativeCreate(WebViewRenderViewManager renderViewManager);

    private static native void nativeSetApplicationVisible(long renderViewManagerPointer, boolean aVisible);

    private static native void nativeSetHasAVisibleWebView(long renderViewManagerPointer, boolean hasVisibleWebView);

    public static void setApplicationVisible(long nativeViewPointer, boolean aVisible) {
        nativeSetApplicationVisible(nativeViewPointer, aVisible);
    }

    public static void setHasVisibleWebView(long nativeViewPointer, boolean hasVisible) {
        nativeSetHasAVisibleWebView(nativeViewPointer, hasVisible);
    }

    public static boolean isLastApplicationVisible(WebViewRenderViewManager manager) {
        return manager.lastApplicationVisible;
    }

    public static boolean setLastApplicationVisible(WebViewRenderViewManager manager, boolean lastApplicationVisible) {
        manager.lastApplicationVisible = lastApplicationVisible;
        return lastApplicationVisible;
    }

    public static boolean isApplicationVisible(WebViewRenderViewManager manager) {
        return manager.applicationVisible;
    }

    public static boolean setLastHasVisibleWebView(WebViewRenderViewManager manager, boolean lastHasVisibleWebView) {
        manager.lastHasVisibleWebView = lastHasVisibleWebView;
        return lastHasVisibleWebView;
    }

    public static int getVisibleViewCount(WebViewRenderViewManager manager) {
        return manager.visibleViewCount;
    }

    public static long getNativeManager(WebViewRenderViewManager manager) {
        return manager.nativeManager;
    }

    public static boolean isLastHasVisibleWebView(WebViewRenderViewManager manager) {
        return manager.lastHasVisibleWebView;
    }

    /**
     * Creates the manager on first use; the map helpers below all go through it.
     */
    public static WebViewRenderViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewRenderViewManager();
        }

        return instance;
    }

    public static WebViewRenderView getRenderView(View containerView) {
        return getInstance().viewMap.get(containerView);
    }

    public static void putRenderView(View containerView, WebViewRenderView renderView) {
        WebViewRenderViewManager manager = getInstance();
        manager.viewMap.put(containerView, renderView);
    }

    public static void destroyRenderView(View containerView) {
        WebViewRenderViewManager renderViewManager = getInstance();
        // The entry is removed from the map first, so a second call for the same container finds
        // nothing and returns.
        WebViewRenderView renderView = renderViewManager.viewMap.remove(containerView);
        if (renderView != null) {
            DebugLog.log("destroy, mIsDestroyed: " + renderView.isDestroyed);
            // isDestroyed is set only after the surface view is removed and released, so surface
            // callbacks fired during those steps still reach native code. After that,
            // SurfaceCallbacksImpl ignores them, and the pointer is zeroed once nativeDestroy has
            // run.
            if (!renderView.isDestroyed) {
                if (renderView.renderSurface != null) {
                    View view = renderView.renderSurface.asView();
                    renderView.parentView.removeView(view);
                    renderView.renderSurface.releaseSurface();
                }

                renderView.parentView = null;
                renderView.webContents = null;
                renderView.renderSurface = null;
                renderView.isDestroyed = true;
                renderView.surfaceListener = null;
                renderView.nativeDestroy(renderView.nativeViewPointer);
                renderView.nativeViewPointer = 0L;
            }

        }
    }
}
