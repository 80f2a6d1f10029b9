/*
 * Owns one render surface added to a parent ViewGroup and relays that surface's lifecycle to a
 * native peer identified by nativeViewPointer. The constructor creates the peer, then picks
 * WebViewRenderSurfaceTextureView when alwaysZeroOrigin is set and LegacySurfaceView otherwise,
 * giving it an inner SurfaceCallbacksImpl that forwards to native calls. setDrawOffset positions
 * the surface view, and the attach and detach helpers move it in and out of the parent.
 * WebViewRenderViewManager.destroyRenderView tears it down by setting isDestroyed, clearing the
 * references and zeroing the native pointer.
 */
package org.chromium.content_public.browser;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.content.browser.WebViewRenderSurfaceTextureView;

import unnamed.DebugLog;
import unnamed.DisplayInfo;
import unnamed.LegacySurfaceView;
import unnamed.MeasureListener;
import unnamed.RenderSurface;
import unnamed.SurfaceCallbacks;

@JNINamespace("content")
public class WebViewRenderView {
    public RenderSurface renderSurface;
    public boolean isDestroyed;
    public boolean isOverlay;
    public boolean pendingLayout;
    public int changed;
    public VisibilityCallback visibilityCallback;
    public Point physicalSize;
    public Point viewSize;
    public long nativeViewPointer;
    public WebContents webContents;
    public int drawOffsetX;
    public int drawOffsetY;
    public int maxBuffers = 8;
    public static int screenMaxDimension;
    public static int backingMaxDimension;
    public static final Boolean DEBUG = false;
    private Context context;
    ViewGroup parentView;
    public MeasureListener surfaceListener;
    private int viewId;
    private int offsetX;
    private int offsetY;

    public final void detachFromParentIfNeeded() {
        DebugLog.log("detachFromParentIfNeeded");
        // Removes the view only when it has some parent, and removes it from parentView, which the
        // constructor made its parent.
        if (this.renderSurface != null && this.renderSurface.asView().getParent() != null) {
            DebugLog.log("detachFromParentIfNeeded inner");
            this.parentView.removeView(this.renderSurface.asView());
        }
    }

    public final boolean isDetached() {
        // With no surface, as after destroyRenderView, this reports false, so
        // attachToParentIfNeeded then does nothing.
        return this.renderSurface != null ? this.renderSurface.asView().getParent() == null : false;
    }

    public final void attachToParentIfNeeded() {
        DebugLog.log("attachToParentIfNeeded");
        if (this.isDetached()) {
            DebugLog.log("attachToParentIfNeeded inner");
            this.parentView.addView(this.renderSurface.asView());
        }

    }

    /**
     * Keeps two offset pairs. needScroll selects offsetX/offsetY, otherwise
     * drawOffsetX/drawOffsetY is updated, and the view is placed at their sum. For example, a
     * scroll offset of (0, 100) and a draw offset of (10, 20) put the view at (10, 120). When the
     * selected pair is unchanged, the view is not moved.
     */
    public final void setDrawOffset(int x, int y, boolean needScroll) {
        boolean offsetChanged;
        if (needScroll) {
            offsetChanged = this.offsetX != x || this.offsetY != y;
            if (offsetChanged) {
                this.offsetX = x;
                this.offsetY = y;
            }
        } else {
            offsetChanged = this.drawOffsetX != x || this.drawOffsetY != y;
            if (offsetChanged) {
                if (DEBUG) {
                    Log.e("WebViewRenderView", "DrawOffset " + this.drawOffsetX + "x" + this.drawOffsetY + "->" + x + "x" + y);
                }

                this.drawOffsetX = x;
                this.drawOffsetY = y;
            }
        }

        if(this.renderSurface != null && offsetChanged) {
            x = this.offsetX + this.drawOffsetX;
            y = this.offsetY + this.drawOffsetY;
            View view = this.renderSurface.asView();
            view.setX((float)x);
            view.setY((float)y);
            // Layout is requested only once the view has layout params, as it does after being
            // added to a parent.
            if (view.getLayoutParams() != null) {
                view.requestLayout();
                view.invalidate();
            }
        }

    }

    public WebViewRenderView(Context context, ViewGroup parentView, boolean alwaysZeroOrigin, boolean isOverlay) {
        this.context = context;
        this.parentView = parentView;
        // The parent's hash code identifies this view to native code and in the log.
        this.viewId = parentView.hashCode();
        this.nativeViewPointer = this.nativeCreate(this, this.viewId);
        this.isDestroyed = false;
        this.isOverlay = isOverlay;

        assert this.parentView != null;

        DebugLog.log("initialize, WebViewRenderView id: " + this.viewId);
        RenderSurface surface;
        if (alwaysZeroOrigin) {
            surface = new WebViewRenderSurfaceTextureView(this.context, new SurfaceCallbacksImpl());
        } else {
            surface = new LegacySurfaceView(this.context, new SurfaceCallbacksImpl());
        }
        this.renderSurface = surface;
        this.parentView.addView(this.renderSurface.asView());
        // The first texture-backed instance computes the shared static limits once. On a 1080 by
        // 2400 display, screenMaxDimension becomes 2400 and backingMaxDimension 4800.
        if (alwaysZeroOrigin) {
            if (screenMaxDimension == 0) {
                WebViewRenderView.screenMaxDimension = Math.max(DisplayInfo.getWidth(), DisplayInfo.getHeight());
                WebViewRenderView.backingMaxDimension = WebViewRenderView.screenMaxDimension * 2;
            }

        }
    }

    private static native long nativeCreate(WebViewRenderView renderView, int viewId);

    private native void nativeSurfaceChanged(long nativeViewPointer, int format, int width, int height, Surface surface);

    private native void nativeSurfaceCreated(long nativeViewPointer);

    private native void nativeSurfaceDestroyed(long nativeViewPointer);

    native void nativeDestroy(long nativeViewPointer);

    public native void nativeOnPhysicalBackingSizeChanged(long nativeViewPointer, WebContents webContents, int width, int height);

    public native void nativeTryRestoreDisplayCompositor(long nativeViewPointer);

    /**
     * Each callback returns at once after isDestroyed is set, so no native call is made for a
     * destroyed view.
     */
    class SurfaceCallbacksImpl implements SurfaceCallbacks {

        @Override
        public final void onSurfaceCreated() {
            if (isDestroyed) {
                return;
            }
            nativeSurfaceCreated(nativeViewPointer);
            DebugLog.log("surfaceCreated");
        }

        @Override
        public void onSurfaceChanged(Surface surface, int format, int width, int height) {
            if (isDestroyed) {
                return;
            }
            DebugLog.log("surfaceChanged, width: " + width + ", height: " + height);
            nativeSurfaceChanged(nativeViewPointer, format, width, height, surface);
            // The backing size is forwarded only when webContents has been set and its e() check
            // is false.
            if (webContents != null && !webContents.e()) {
                nativeOnPhysicalBackingSizeChanged(nativeViewPointer, webContents, width, height);
            }
        }

        @Override
        public void onSurfaceDestroyed(Surface surface) {
            if (isDestroyed) {
                return;
            }
            nativeSurfaceDestroyed(nativeViewPointer);
            DebugLog.log("surfaceDestroyed");
        }

    }

    public interface VisibilityCallback {
        public boolean shouldDetach();


        public boolean shouldAttach();

    }
}
