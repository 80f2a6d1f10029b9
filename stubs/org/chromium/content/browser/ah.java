/*
 * Stand-in for Chromium's PopupZoomer (org.chromium.content.browser, not served) under its
 * obfuscated name ah, with the static accessors the glue's GestureListener calls: a(z) "animating",
 * a(z, x, y) "touch outside the zoomed picture", b(z) hide, b(z, dx, dy) pan, c(z) the tap listener,
 * c(z, x, y) a touch point in the page's coordinates, d(z) hide at once. The renderer shows it with
 * the zoomed picture of the page area where a tap hit several links (show); its touches go through
 * the glue's GestureListener. No animation runs.
 */
package org.chromium.content.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import unnamed.GestureListener;

public class ah extends View {

    /** Gets the page point a tap on the zoomer chose (a: onResolveTapDisambiguation). */
    public interface OnTapListener {
        void a(long timeMs, float x, float y, boolean isLongPress);
    }

    public interface OnVisibilityChangedListener {
        void onPopupZoomerShown(ah zoomer);

        void onPopupZoomerHidden(ah zoomer);
    }

    public boolean showing;
    private final OnTapListener mTapListener;
    private final OnVisibilityChangedListener mVisibilityListener;
    private final GestureDetector mGestureDetector;
    private Bitmap mZoomed;
    private Rect mTarget;
    private float mPanX;
    private float mPanY;

    public ah(Context context, OnTapListener tapListener, OnVisibilityChangedListener visibilityListener) {
        super(context);
        mTapListener = tapListener;
        mVisibilityListener = visibilityListener;
        mGestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    /** The renderer shows the zoomed picture of the page area target. */
    public void show(Bitmap zoomed, Rect target) {
        mZoomed = zoomed;
        mTarget = new Rect(target);
        mPanX = 0;
        mPanY = 0;
        if (!showing) {
            showing = true;
            mVisibilityListener.onPopupZoomerShown(this);
        }
    }

    public void hide(boolean animation) {
        if (showing) {
            showing = false;
            mVisibilityListener.onPopupZoomerHidden(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private float scale() {
        return (float) mZoomed.getWidth() / mTarget.width();
    }

    public static boolean a(ah zoomer) {
        return false;
    }

    public static boolean a(ah zoomer, float x, float y) {
        return x < 0 || y < 0 || x >= zoomer.mZoomed.getWidth() || y >= zoomer.mZoomed.getHeight();
    }

    public static void b(ah zoomer) {
        zoomer.hide(true);
    }

    public static void b(ah zoomer, float dx, float dy) {
        zoomer.mPanX += dx;
        zoomer.mPanY += dy;
    }

    public static OnTapListener c(ah zoomer) {
        return zoomer.mTapListener;
    }

    public static PointF c(ah zoomer, float x, float y) {
        float scale = zoomer.scale();
        return new PointF(zoomer.mTarget.left + (x + zoomer.mPanX) / scale, zoomer.mTarget.top + (y + zoomer.mPanY) / scale);
    }

    public static void d(ah zoomer) {
        zoomer.hide(false);
    }
}
