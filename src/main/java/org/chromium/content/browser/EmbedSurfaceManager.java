/*
 * Keeps a static map of embedded surfaces keyed by int id and draws each surface's host view on
 * the main thread. invalidateEmbedSurface raises a surface's surfaceInvalidateCount, and
 * updateEmbedSurface notifies native and raises surfaceFrameCount to match, so a gap between the
 * two counters means a frame is pending. drawEmbedSurface has three paths. Async draws with the
 * isPreMarshmallow and enabled flags set move the content layout into a Presentation on a
 * VirtualDisplay that renders into the surface. Other async draws lock the surface canvas and draw
 * the layout into it directly. Sync draws render the view into an ARGB_8888 bitmap and pass it to
 * native. A change in the host view's size is pushed to native, to the virtual display and to a
 * size listener.
 */
package org.chromium.content.browser;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.chromium.base.TraceEvent;
import org.chromium.base.annotations.JNINamespace;

import unnamed.EmbedSurface;
import unnamed.FeatureFlags;
import unnamed.Log;

@JNINamespace("content::uc")
public class EmbedSurfaceManager {
    private static final boolean debugLogging = FeatureFlags.embedViewLog;
    /**
     * Incremented before it is returned, so the first id is 1 and 0 is never handed out, which is
     * the value isValidSurfaceId rejects.
     */
    private static long surfaceIdCounter = 0;
    /**
     * Looked up by drawEmbedSurface and invalidateEmbedSurface; an unknown id makes both return
     * without doing anything.
     */
    private static HashMap<Integer, EmbedSurface> surfaces = new HashMap<>();
    /**
     * Shared 1x1 virtual display and its presentation, built while still null the first time a
     * per-surface virtual display is created, and left in place afterwards.
     */
    private static VirtualDisplay virtualDisplay;
    private static Presentation presentation;

    /**
     * The counter is not synchronized, so the assert limits callers to the main thread.
     */
    public static long nextSurfaceId() {
        assert Looper.getMainLooper() == Looper.myLooper();
        return ++surfaceIdCounter;
    }

    /**
     * A destroyed surface never uses the virtual display; a null surface falls through to the
     * feature flags alone.
     */
    private static boolean shouldUseVirtualDisplay(EmbedSurface embedSurface) {
        if (embedSurface != null && embedSurface.destroyed)
            return false;

        return FeatureFlags.isPreMarshmallow && FeatureFlags.enabled;
    }

    /**
     * bAsync selects between drawing into the surface (directly or through a virtual display) and
     * rendering into a bitmap for native. reusedBitmap is used only on the sync path and only when
     * it matches the view size exactly.
     */
    public static void drawEmbedSurface(int embedSurfaceId, View view, boolean bAsync, Bitmap reusedBitmap) {
        assert embedSurfaceId != 0;
        assert Looper.getMainLooper() == Looper.myLooper();
        assert view != null;

        EmbedSurface embedSurface = surfaces.get(embedSurfaceId);
        if (embedSurface == null || !embedSurface.isValid())
            return;

        // Async draws only proceed while an invalidate is still pending.
        if (embedSurface.surfaceInvalidateCount <= embedSurface.surfaceFrameCount
                && bAsync) {
            // Example: with invalidate count 3 and frame count 3, an async draw stops here; with 4
            // and 3 it continues. Sync draws never stop here.
            return;
        }
        TraceEvent.begin("EmbedSurface::DrawEmbedSurface");
        embedSurface.drawCount++;

        // drawCount is incremented first, so only draws 1 through 9 are logged.
        if (embedSurface.drawCount < 10 && debugLogging) {
            Log.debug("EmbedSurfaceManager", "DrawEmbedSurface id=" + embedSurfaceId
                            + ", size:" + view.getWidth() + "x" + view.getHeight()
                            + ", draw count:" + embedSurface.drawCount,
                    new Object[0]);
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // A view with zero width or height draws nothing, though the trace section is still closed
        // below.
        if (width > 0 && height > 0) {
            if (bAsync) {
                // Virtual display path: resize (which may rebuild the display), make sure a
                // display exists, then post at most one update. A non-null updateRunnable means an
                // update is already queued on contentLayout.
                if (shouldUseVirtualDisplay(embedSurface)) {
                    resizeEmbedSurface(embedSurface, width, height);
                    EmbedSurfaceManager.createVirtualDisplayAndPresentation(embedSurface);
                    if (embedSurface.surfaceInvalidateCount > embedSurface.surfaceFrameCount
                            && embedSurface.updateRunnable == null) {
                        TraceEvent.begin("EmbedSurface::EnsureUpdateEmbedSurface");
                        if (embedSurface.drawCount < 10 && debugLogging) {
                            Log.debug("EmbedSurfaceManager", "EmbedSurface::EnsureUpdateEmbedSurface"
                                            + ", drawCount=" + embedSurface.drawCount
                                            + ", surfaceInvalidateCount:" + embedSurface.surfaceInvalidateCount
                                            + ", surfaceFrameCount:" + embedSurface.surfaceFrameCount,
                                    new Object[0]);
                        }
                        // Passes true so the host view is invalidated again after the update
                        // lands.
                        embedSurface.updateRunnable = () -> updateEmbedSurface(embedSurface, true);
                        embedSurface.contentLayout.post(embedSurface.updateRunnable);
                        TraceEvent.end("EmbedSurface::EnsureUpdateEmbedSurface");
                    }
                } else {
                    resizeEmbedSurface(embedSurface, width, height);
                    // Without the supportsAndroid10 flag, every direct draw is treated as if
                    // native has consumed the last update.
                    boolean bConsumeLastUpdate = true;
                    if (FeatureFlags.supportsAndroid10) {
                        // Only draw again once the previous update has been consumed
                        bConsumeLastUpdate = nativeIsEmbedSurfaceConsumeLastUpdate(embedSurface.id);
                    }

                    if (bConsumeLastUpdate) {
                        TraceEvent.begin("EmbedSurface::drawToSurface");
                        if (!embedSurface.destroyed) {
                            Surface surface = embedSurface.surface;
                            Canvas canvas;
                            if (FeatureFlags.supportsMarshmallow) {
                                // The hardware canvas is used only when the supportsMarshmallow
                                // flag is set; otherwise the whole surface is locked in software.
                                canvas = surface.lockHardwareCanvas();
                            } else {
                                canvas = surface.lockCanvas(null);
                            }

                            try {
                                if (debugLogging) {
                                    Log.debug("EmbedSurfaceManager",
                                            "EmbedSurface::DrawToSurface"
                                                    + ", canvas:" + canvas.getWidth() + "x" + canvas.getHeight()
                                                    + ", view:" + view.getWidth() + "x" + view.getHeight(),
                                            new Object[0]);
                                }
                                // Clears to transparent first so pixels from the previous frame do
                                // not show through transparent parts of the layout.
                                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                embedSurface.contentLayout.drawing = false;
                                embedSurface.contentLayout.draw(canvas);
                            } finally {
                                // The finally block restores drawing to true and posts the canvas
                                // even if draw() throws, so the surface is not left locked.
                                embedSurface.contentLayout.drawing = true;
                                TraceEvent.begin("EmbedSurface::UnlockCanvasAndPost");
                                embedSurface.surface.unlockCanvasAndPost(canvas);
                                TraceEvent.end("EmbedSurface::UnlockCanvasAndPost");
                            }
                            TraceEvent.end("EmbedSurface::drawToSurface");
                        }
                    } else {
                        // Native has not consumed the previous frame, so nothing is drawn now and
                        // another draw is requested on the next animation frame.
                        embedSurface.contentLayout.postInvalidateOnAnimation();
                    }

                    // Runs on both branches with false: native gets the update and the frame
                    // counter catches up without invalidating the host view again.
                    updateEmbedSurface(embedSurface, false);
                }
            } else {
                // Render into an offscreen bitmap and hand it to native
                if (!embedSurface.destroyed) {
                    // A reused bitmap is taken only with the exact view size and ARGB_8888; with a
                    // mismatch, nothing new is assigned on this path.
                    if (reusedBitmap != null) {
                        if (reusedBitmap.getWidth() == view.getWidth()
                                && reusedBitmap.getHeight() == view.getHeight()
                                && reusedBitmap.getConfig() == Bitmap.Config.ARGB_8888) {
                            embedSurface.bitmap = reusedBitmap;
                        }
                    } else {
                        if (embedSurface.bitmap == null
                                || embedSurface.bitmap.getWidth() != view.getWidth()
                                || embedSurface.bitmap.getHeight() != view.getHeight()) {
                            // createBitmap returns null on failure, which skips the draw and the
                            // native hand-off below.
                            embedSurface.bitmap = createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        }
                    }
                    if (embedSurface.bitmap != null) {
                        Canvas canvas = new Canvas(embedSurface.bitmap);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        view.draw(canvas);
                    }
                }

                // The bitmap is recycled and cleared after native gets it, including a
                // caller-supplied reusedBitmap, so the caller cannot draw into that bitmap again.
                if (embedSurface.bitmap != null) {
                    nativeUpdateEmbedSurfaceBitmap(embedSurfaceId, embedSurface.bitmap);
                    embedSurface.bitmap.recycle();
                    embedSurface.bitmap = null;
                }
            }
        }

        TraceEvent.end("EmbedSurface::DrawEmbedSurface");
    }

    /**
     * Marks one more pending frame and invalidates the host view so a new draw follows. The
     * surface's validity is not checked here, only its presence in the map.
     */
    public static void invalidateEmbedSurface(int embedSurfaceId) {
        assert embedSurfaceId != 0;
        assert Looper.getMainLooper() == Looper.myLooper();

        EmbedSurface embedSurface = surfaces.get(embedSurfaceId);
        if (embedSurface == null)
            return;

        TraceEvent.begin("EmbedSurface::InvalidateEmbedSurface");
        if (embedSurface.drawCount < 10 && debugLogging) {
            Log.debug("EmbedSurfaceManager", "EmbedSurface::InvalidateEmbedSurface"
                            + ", drawCount=" + embedSurface.drawCount
                            + ", surfaceInvalidateCount:" + embedSurface.surfaceInvalidateCount
                            + ", surfaceFrameCount:" + embedSurface.surfaceFrameCount,
                    new Object[0]);
        }

        embedSurface.surfaceInvalidateCount++;
        embedSurface.hostView.invalidate();
        TraceEvent.end("EmbedSurface::InvalidateEmbedSurface");
    }

    /**
     * Several invalidates collapse into one native update. Example: invalidate count 5 and frame
     * count 2 produce a single nativeUpdateEmbedSurface call, after which the frame count is 5. If
     * surface or contentLayout is null, the counters stay apart and the frame remains pending.
     */
    public static void updateEmbedSurface(EmbedSurface embedSurface, boolean bInvalidate) {
        TraceEvent.begin("EmbedSurface::UpdateEmbedSurface");

        if (embedSurface.surfaceInvalidateCount > embedSurface.surfaceFrameCount) { // Only update while invalidates are pending
            if (embedSurface.drawCount < 10 && debugLogging) {
                Log.debug("EmbedSurfaceManager", "EmbedSurface::UpdateEmbedSurface"
                                + ", drawCount=" + embedSurface.drawCount
                                + ", surfaceInvalidateCount:" + embedSurface.surfaceInvalidateCount
                                + ", surfaceFrameCount:" + embedSurface.surfaceFrameCount,
                        new Object[0]);
            }

            if (embedSurface.surface != null
                    && embedSurface.contentLayout != null) {
                nativeUpdateEmbedSurface(embedSurface.id);
                embedSurface.surfaceFrameCount = embedSurface.surfaceInvalidateCount;

                if (embedSurface.updateRunnable != null) {
                    // Cancels a queued runnable so it does not repeat this update, and clears the
                    // field so drawEmbedSurface can post a new one.
                    embedSurface.contentLayout.removeCallbacks(embedSurface.updateRunnable);
                    embedSurface.updateRunnable = null;
                }
            }

            // The host view is invalidated when requested even if native was not updated above.
            if (embedSurface.hostView != null && bInvalidate) {
                embedSurface.hostView.invalidate();
            }
        }

        TraceEvent.end("EmbedSurface::UpdateEmbedSurface");
    }

    private native static void nativeUpdateEmbedSurface(int embedSurfaceId);

    private native static void nativeSetEmbedSurfaceSize(int embedSurfaceId, int width, int height);

    private native static void nativeUpdateEmbedSurfaceBitmap(int embedSurfaceId, Bitmap bitmap);

    private native static boolean nativeIsEmbedSurfaceConsumeLastUpdate(int embedSurfaceId);

    /**
     * Called by resizeEmbedSurface after the new size is stored, and only while the surface is
     * non-null.
     */
    public interface SurfaceSizeListener {
        void onSurfaceSizeChanged(Surface surface, int width, int height);
    }

    /**
     * Does nothing when the size is unchanged. The width and height fields are set before the
     * display is rebuilt because createVirtualDisplayAndPresentation reads its size from them.
     */
    private static void resizeEmbedSurface(EmbedSurface embedSurface, int width, int height) {
        if (width != embedSurface.width || height != embedSurface.height) {
            TraceEvent.begin("EmbedSurface::ResizeEmbedSurface");
            if (debugLogging) {
                Log.debug("EmbedSurfaceManager", "ResizeEmbedSurface"
                                + " id=" + embedSurface.id
                                + ", size:" + embedSurface.width + "x" + embedSurface.height
                                + " -> " + width + "x" + height,
                        new Object[0]);
            }

            nativeSetEmbedSurfaceSize(embedSurface.id, width, height);

            embedSurface.width = width;
            embedSurface.height = height;

            if (shouldUseVirtualDisplay(embedSurface)) {
                embedSurface.contentLayout.getContext();
                // Destroying first matters: createVirtualDisplayAndPresentation returns early
                // while the surface still has a virtual display.
                destroyVirtualDisplay(embedSurface);
                createVirtualDisplayAndPresentation(embedSurface);
            }

            if (embedSurface.sizeListener != null && embedSurface.surface != null)
                embedSurface.sizeListener.onSurfaceSizeChanged(
                        embedSurface.surface, embedSurface.width, embedSurface.height);

            TraceEvent.end("EmbedSurface::ResizeEmbedSurface");
        }
    }

    // Dismisses the presentation and releases the virtual display of the surface
    private static void destroyVirtualDisplay(EmbedSurface embedSurface) {
        try {
            if (embedSurface.virtualDisplay != null) {
                embedSurface.presentation.dismiss();
                embedSurface.presentation = null;
                if (FeatureFlags.supportsLollipopSurface) {
                    // Detaches the output surface before release when the supportsLollipopSurface
                    // flag is set.
                    embedSurface.virtualDisplay.setSurface(null);
                }
                embedSurface.virtualDisplay.release();
                embedSurface.virtualDisplay = null;
            }
        } catch (Throwable e) {
            Log.warn("EmbedSurfaceManager", e.toString());
        }
    }

    /**
     * Frame layout that reports every child invalidation to invalidateEmbedSurface for its
     * embedSurfaceId, and keeps re-invalidating a descendant TextureView until that view has a
     * surface.
     */
    public final static class EmbedFrameLayout extends FrameLayout {
        boolean drawing;
        private int pendingInvalidates; // Remaining forced invalidates of the TextureView
        private int embedSurfaceId;

        protected EmbedFrameLayout() {
            super(null);
        }

        /**
         * Depth-first search that returns the first TextureView in child order, or null.
         */
        private static TextureView findTextureView(ViewGroup viewGroup) {
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                final View childView = viewGroup.getChildAt(i);
                if (childView instanceof TextureView) return (TextureView)childView;
                if (childView instanceof ViewGroup) {
                    TextureView viewInside = findTextureView((ViewGroup)childView);
                    if (viewInside != null) return viewInside;
                }
            }
            return null;
        }

        @Override
        public final ViewParent invalidateChildInParent(int[] location, Rect dirty) {
            invalidateEmbedSurface(embedSurfaceId);

            TextureView textureView = findTextureView(this);
            if (textureView != null) {
                if (!textureView.isAvailable()) {
                    if (debugLogging) {
                        Log.debug("EmbedSurfaceManager", "EmbedSurface::InvalidateChildInParent"
                                        + ", target " + textureView + " has no Surface",
                                new Object[0]);
                    }
                    // Restarts the countdown each time the TextureView is seen without a surface,
                    // and also schedules one invalidate 1000 ms later.
                    pendingInvalidates = 20;
                    textureView.postInvalidateDelayed(1000);
                }

                // Example: right after the reset, this call posts an invalidate and leaves 19. Up
                // to 20 posts therefore follow the last time the view lacked a surface.
                if (pendingInvalidates > 0) {
                    if (debugLogging) {
                        Log.debug("EmbedSurfaceManager", "EmbedSurface::InvalidateChildInParent"
                                        + ", target " + textureView + " postInvalidate:" + pendingInvalidates,
                                new Object[0]);
                    }

                    textureView.postInvalidate();
                    pendingInvalidates--;
                }
            }

            return super.invalidateChildInParent(location, dirty);
        }

        @Override
        public final void onDescendantInvalidated(View child, View target) {
            invalidateEmbedSurface(embedSurfaceId);

            // Same countdown as invalidateChildInParent, but only when the invalidated target is
            // itself a TextureView, and with no delayed invalidate.
            if( target instanceof TextureView) {
                TextureView targetView = (TextureView)target;
                if (!targetView.isAvailable()) {
                    if (debugLogging) {
                        Log.debug("EmbedSurfaceManager", "EmbedSurface::OnDescendantInvalidated"
                                + ", target " + target + " has no Surface",
                                new Object[0]);

                    }

                    // Keep invalidating until the TextureView gets its surface
                    pendingInvalidates = 20;
                }

                if (pendingInvalidates > 0) {
                    targetView.postInvalidate();
                    pendingInvalidates--;
                }
            }

            super.onDescendantInvalidated(child, target);
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Presentation window that does not take focus, is hardware accelerated and has a transparent
     * background.
     */
    final static class EmbedPresentation extends Presentation {
        public EmbedPresentation(Context context, Display display) {
            super(context, display);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The display is named "ES-" plus the surface id, uses the context's density and is created
     * with the presentation flag.
     */
    private static VirtualDisplay createVirtualDisplay2(
            int surfaceId, Surface surface,
            int width, int height,
            Context context) {
        DisplayManager dm = (DisplayManager)context.getSystemService(Context.DISPLAY_SERVICE);
        return dm.createVirtualDisplay("ES-" + surfaceId, width, height,
                context.getResources().getDisplayMetrics().densityDpi,
                surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
    }

    private static void createVirtualDisplayAndPresentation(EmbedSurface embedSurface) {
        // Returns early for destroyed or invalid surfaces, when the feature flags are off, when a
        // display already exists, or (below) when the stored size is not positive.
        if (!shouldUseVirtualDisplay(embedSurface) || !embedSurface.isValid() || embedSurface.virtualDisplay != null)
            return;

        int width = embedSurface.width;
        int height = embedSurface.height;
        Context context = embedSurface.contentLayout.getContext();

        if (width <= 0 || height <= 0) {
            return;
        }

        TraceEvent.begin("EmbedSurface::CreateVirtualDisplayAndPresentation");

        // Builds the shared 1x1 display and shows a presentation on it. Failures are logged, and
        // the per-surface display is still created below.
        if (virtualDisplay == null) {
            try {
                SurfaceTexture otherST = new SurfaceTexture(0);
                otherST.detachFromGLContext();
                otherST.setDefaultBufferSize(1, 1);

                virtualDisplay = createVirtualDisplay2(0,
                        new Surface(otherST), 1, 1, context);
                presentation = new EmbedPresentation(context, virtualDisplay.getDisplay());
                presentation.show();
            } catch (Throwable e) {
                Log.warn("EmbedSurfaceManager", "CreateFirstVirtualDisplay failed - " + e.toString());
            }
        }

        // The per-surface display is sized to the stored width and height and renders into the
        // surface itself.
        embedSurface.virtualDisplay = createVirtualDisplay2(embedSurface.id,
                embedSurface.surface, width, height, context);
        embedSurface.presentation = new EmbedPresentation(context, embedSurface.virtualDisplay.getDisplay());

        embedSurface.contentLayout.setX(0);
        embedSurface.contentLayout.setY(0);

        // The layout is moved to the origin and detached from its current parent, since Android
        // allows a view only one parent and setContentView would otherwise fail.
        ViewParent parent = embedSurface.contentLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(embedSurface.contentLayout);
        }

        embedSurface.presentation.setContentView(embedSurface.contentLayout);

        try {
            embedSurface.presentation.show();
        } catch (WindowManager.BadTokenException e) {
            Log.warn("EmbedSurfaceManager", "Presentation show failed, activity may not running - " + e.toString());
        }

        TraceEvent.end("EmbedSurface::CreateVirtualDisplayAndPresentation");
    }

    /**
     * Returns null on any failure, out-of-memory included; the allocation time is logged in
     * milliseconds when debug logging is on.
     */
    private static Bitmap createBitmap(int w, int h, Bitmap.Config config) {
        Bitmap resultBitmap = null;
        TraceEvent.begin("EmbedSurface::CreateBitmap");
        try {
            long start = System.nanoTime();
            resultBitmap = Bitmap.createBitmap(w, h, config);
            long dur = System.nanoTime() - start;

            if (debugLogging)
                Log.debug("EmbedSurfaceManager",
                        "CreateBitmap, Time:" + (dur / 1000000.0) + "ms" + ", Size:" + w + "x" + h,
                        new Object[0]);
        } catch (OutOfMemoryError error) {
            Log.error("EmbedSurfaceManager", "Error allocating bitmap");
        } catch (Throwable e) {
            Log.warn("EmbedSurfaceManager", "Error allocating bitmap " + e.toString());
        }
        TraceEvent.end("EmbedSurface::CreateBitmap");
        return resultBitmap;
    }

    public static boolean isValidSurfaceId(int surfaceId) {
        // 0 is the one id that nextSurfaceId never returns.
        return surfaceId != 0;
    }
}
