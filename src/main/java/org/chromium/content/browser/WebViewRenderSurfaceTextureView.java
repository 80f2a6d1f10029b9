/*
 * Exposes a TextureView as a RenderSurface. The view registers itself as its own
 * SurfaceTextureListener, wraps the SurfaceTexture it receives in a Surface, and reports creation,
 * resizes and destruction to the SurfaceCallbacks given at construction. The kept SurfaceTexture
 * is put back into the view by reattachSurfaceTexture, or when a new texture becomes available, so
 * the Surface handed to the callbacks stays the same. refreshLayer calls TextureView's hidden
 * updateLayer through reflection, which a nested holder looks up once, and then invalidates.
 * releaseSurface is the explicit teardown and unhooks the listener before releasing anything.
 */
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.lang.reflect.Method;

import org.chromium.base.utils.HiddenApiReflectUtil;

import unnamed.BuildChecks;
import unnamed.ContextUtils;
import unnamed.DebugLog;
import unnamed.MeasureListener;
import unnamed.RenderSurface;
import unnamed.UcStats;
import unnamed.SurfaceCallbacks;

public class WebViewRenderSurfaceTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, RenderSurface {

    /**
     * Wraps surfaceTexture. Every path that sets or clears one also sets or clears the other, so
     * the two are null or non-null together.
     */
    Surface surface;

    /**
     * The texture this object keeps. It may differ from the one the view currently holds; see
     * reattachSurfaceTexture.
     */
    SurfaceTexture surfaceTexture;

    final SurfaceCallbacks surfaceCallbacks;

    /**
     * Background color is black by default.
     */
    int backgroundColor = Color.BLACK;

    MeasureListener surfaceListener;

    public WebViewRenderSurfaceTextureView(
            final Context context, final SurfaceCallbacks surfaceCallbacks) {
        super(context);
        this.surfaceCallbacks = surfaceCallbacks;
        // Sends the view's texture lifecycle events back to the four listener methods below.
        setSurfaceTextureListener(this);
        // A non-opaque texture view lets whatever lies behind it show through transparent pixels.
        setOpaque(false);
    }

    @Override
    public final void releaseSurface() {
        // Unhooked first, so no later texture event from the view reaches this object during or
        // after teardown.
        setSurfaceTextureListener(null);
        if (surface != null) {
            // The callbacks learn of the destruction while the Surface is still valid, before it
            // and its texture are released.
            surfaceCallbacks.onSurfaceDestroyed(surface);
            surface.release();
            surfaceTexture.release();
            surfaceTexture = null;
            surface = null;
        }
    }

    @Override
    public final void setMeasureListener(MeasureListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    /**
     * Puts the kept SurfaceTexture back if the view currently has none.
     */
    @Override
    public final void reattachSurfaceTexture() {
        // Does nothing when no texture is kept. Otherwise only a view with no texture gets it
        // back, so a texture the view already holds is never replaced.
        if (surfaceTexture != null) {
            SurfaceTexture surfaceTexture = this.getSurfaceTexture();
            if (surfaceTexture == null) {
                this.setSurfaceTexture(this.surfaceTexture);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public final void refreshLayer() {
        // Skips the reflective call when updateLayer could not be resolved; invalidate still
        // schedules a redraw either way.
        UpdateLayerHolder.invokeUpdateLayer(this);
        invalidate();
    }

    @Override
    public final View asView() {
        return this;
    }

    @Override
    final public void setMeasuredSize(int measuredWidth, int measuredHeight) {
        // Exposes the protected setMeasuredDimension so a MeasureListener can replace the size
        // computed in onMeasure.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super, so a size the listener sets through setMeasuredSize overrides the
        // default measurement.
        if (surfaceListener != null) {
            surfaceListener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // For the first texture, keep it and wrap it in a Surface. For later ones, resize the kept
        // texture to the new dimensions and swap it back into the view, so the existing Surface
        // stays the one the callbacks use.
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surface;
            this.surface = new Surface(this.surfaceTexture);
        } else {
            this.surfaceTexture.setDefaultBufferSize(width, height);
            this.setSurfaceTexture(this.surfaceTexture);
        }
        // A created call is always followed by a changed call that carries the size; the format
        // argument is the fixed value 1 here and in the resize callback.
        surfaceCallbacks.onSurfaceCreated();
        surfaceCallbacks.onSurfaceChanged(this.surface, 1, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceCallbacks.onSurfaceChanged(this.surface, 1, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Guarded by the Surface, so nothing is reported or released when none exists.
        if (this.surface != null) {
            surfaceCallbacks.onSurfaceDestroyed(this.surface);
            this.surface.release();
            surfaceTexture = null;
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, which is why only
        // the Surface is released here and the texture field is just dropped.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The lookup lives in a holder class, so its static block runs once, on the first refreshLayer
     * call, and updateLayerMethod caches the result.
     */
    static final class UpdateLayerHolder {

        private static Method updateLayerMethod;

        static {
            Method method = null;
            Class<?> clazz = null;

            // Plain reflection first. Any failure leaves method null and falls through to the
            // hidden-API route.
            try {
                clazz = Class.forName("android.view.TextureView");
                method = clazz.getDeclaredMethod("updateLayer");
            } catch (Throwable ignored) {
            }

            try {
                // The second attempt runs only when the class loaded, the plain lookup failed and
                // BuildChecks reports hidden-API restriction.
                if (clazz != null && method == null && BuildChecks.isHiddenApiRestricted()) {
                    boolean initHiddenApi = HiddenApiReflectUtil.initHiddenApi();
                    DebugLog.log("HiddenApiReflectUtil.initialize: " + initHiddenApi);
                    if (initHiddenApi) {
                        method = HiddenApiReflectUtil.getHiddenMethod(clazz, "updateLayer");
                    }
                }
            } catch (Throwable ignored) {
            }

            if (method != null) {
                try {
                    method.setAccessible(true);
                    updateLayerMethod = method;
                } catch (Throwable ignored) {
                }
            }

            if (updateLayerMethod == null) {
                DebugLog.log("get updateLayer failure");
                // The stored flag makes the failure statistic get recorded at most once while that
                // stored value persists, not on every load of this class.
                int state = ContextUtils.getInt("u4sdk_gpu", "get-updateLayer-failed-stated", 0);
                if (state == 0) {
                    ContextUtils.putInt("u4sdk_gpu", "get-updateLayer-failed-stated", 1);
                    UcStats.recordPair("gpu_gupf", "1");
                }
            }
        }

        static void invokeUpdateLayer(WebViewRenderSurfaceTextureView view) {
            if (updateLayerMethod == null) {
                return;
            }
            try {
                // Invocation errors are swallowed, so a failed refresh still reaches invalidate.
                updateLayerMethod.invoke(view);
            } catch (Throwable ignored) {
            }
        }
    }
}
