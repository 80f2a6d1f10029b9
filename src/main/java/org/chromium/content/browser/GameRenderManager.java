/*
 * Manages one shared SurfaceView for game rendering, attached to at most one container and target
 * pair at a time. attach creates the view once, registers a surface callback and inserts the view
 * behind the container's other children. detach removes it only for the matching pair. The
 * onSurface* methods and updateVisibility forward surface lifecycle events and visibility changes
 * to native. All state is static.
 */
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import org.chromium.base.TraceEvent;
import org.chromium.base.annotations.JNINamespace;

import unnamed.GameSurfaceCallback;
import unnamed.Log;

@JNINamespace("content::uc")
public class GameRenderManager {
    private static String TAG = "GameRenderManager";

    private static SurfaceHolder.Callback callback;

    /**
     * When drawEnabled is false, the view draws no children and leaves the caller's transparent
     * region untouched, gathering into a private region instead.
     */
    static final class GameRenderView extends SurfaceView {
        boolean drawEnabled = true;
        /**
         * Scratch region used only while drawing is disabled.
         */
        private android.graphics.Region transparentRegion = new android.graphics.Region();

        public GameRenderView(Context context) {
            super(context);
        }

        @Override
        public final boolean gatherTransparentRegion(Region region) {
            if (!drawEnabled) {
                return super.gatherTransparentRegion(transparentRegion);
            }
            return super.gatherTransparentRegion(region);
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            TraceEvent.begin("GameRenderView::dispatchDraw");
            if (!drawEnabled) {
                TraceEvent.end("GameRenderView::dispatchDraw");
                return;
            }
            super.dispatchDraw(canvas);
            TraceEvent.end("GameRenderView::dispatchDraw");
        }
    }

    /**
     * container and target identify the current owner. renderView and callback survive detach and
     * are reused by the next attach.
     */
    private static GameRenderView renderView;
    private static ViewGroup container;
    private static Object target;
    /**
     * Copied into renderView only when the view is created; setDrawEnabled afterwards changes only
     * this flag, which gates updateVisibility.
     */
    private static boolean drawEnabled = true;

    public static void onSurfaceCreated() {
        nativeSurfaceCreated();
    }

    public static void onSurfaceChanged(int format, int width, int height, Surface surface) {
        nativeSurfaceChanged(format, width, height, surface);
    }

    public static void onSurfaceDestroyed() {
        nativeSurfaceDestroyed();
    }

    /**
     * Returns false when another container already holds the view. The same container just takes
     * the new target and is made visible. A new attach inserts the view at index 0 with
     * match-parent size.
     */
    public static boolean attach(ViewGroup container, Object target) {
        assert container != null;
        assert target != null;

        ViewGroup oldContainer = GameRenderManager.container;
        if (oldContainer != null) {
            if (oldContainer != container) {
                Log.error(TAG, "GameRenderView already append to other container " + GameRenderManager.container + ", cannot append to " + container + "!");
                return false;
            }

            // Update target & mark visible
            GameRenderManager.target = target;
            updateVisibility(container, target, View.VISIBLE);
            return true;
        }

        Context context = container.getContext();
        if (renderView == null) {
            renderView = new GameRenderView(context);
            renderView.setZOrderMediaOverlay(true);
            // The white background is cleared again on the next line, so the new view starts
            // without a background drawable.
            renderView.setBackgroundColor(Color.WHITE);
            renderView.setBackgroundResource(0);
            renderView.drawEnabled = drawEnabled;

            callback = new GameSurfaceCallback();
            renderView.getHolder().addCallback(callback);
        }

        if (container instanceof FrameLayout) {
            container.addView(renderView, 0, new FrameLayout.LayoutParams(-1, -1));
        } else if (container instanceof AbsoluteLayout) {
            container.addView(renderView, 0, new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
        } else {
            // Thrown before any state is stored, so a failed attach leaves container and target
            // null.
            throw new IllegalArgumentException("Game container need to be FrameLayout or AbsoluteLayout.");
        }
        GameRenderManager.container = container;
        GameRenderManager.target = target;

        updateVisibility(container, target, View.VISIBLE);
        return true;
    }

    /**
     * A call for any other container or target does nothing.
     */
    public static void detach(ViewGroup container, Object target) {
        assert container != null;
        assert target != null;

        if (container == GameRenderManager.container && GameRenderManager.target == target) {
            container.removeView(renderView);
            GameRenderManager.container = null;
            GameRenderManager.target = null;
        }
    }

    /**
     * Ignored unless the pair matches the current owner and drawing is enabled. Visible clears the
     * background so the surface shows; any other value paints it white.
     */
    public static void updateVisibility(ViewGroup container, Object target, int visibility) {
        if (GameRenderManager.container == null
            || GameRenderManager.container != container
            || GameRenderManager.target != target
            || !GameRenderManager.drawEnabled) {
            return;
        }

        boolean bVisible = visibility == View.VISIBLE;
        if (bVisible) {
            renderView.setBackgroundResource(0);
        } else {
            renderView.setBackgroundColor(Color.WHITE);
        }

        nativeOnVisibilityChanged(bVisible);
    }

    public static void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    private native static void nativeSurfaceChanged(int format, int width, int height, Surface surface);
    private native static void nativeSurfaceCreated();
    private native static void nativeSurfaceDestroyed();
    private native static void nativeOnVisibilityChanged(boolean bVisible);
}
