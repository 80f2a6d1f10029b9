/*
 * Routes scroll, single-tap-up and long-press gestures from a GestureDetector to static helpers on
 * the owner given at construction. Tap and long press share handleTap, which differs between them
 * only in the isLongPress flag. Every handler reports the gesture as consumed.
 */
package unnamed;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final org.chromium.content.browser.ah owner;

    public GestureListener(org.chromium.content.browser.ah owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // When this check on the owner succeeds, the scroll is consumed and nothing else is done.
        if (org.chromium.content.browser.ah.a(owner)) {
            return true;
        }

        if (org.chromium.content.browser.ah.a(owner, downEvent.getX(), downEvent.getY())) {
            org.chromium.content.browser.ah.b(owner);
        } else {
            org.chromium.content.browser.ah.b(owner, distanceX, distanceY);
        }

        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return this.handleTap(event, false);
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // The boolean from handleTap is dropped because onLongPress returns nothing.
        this.handleTap(event, true);
    }

    private boolean handleTap(MotionEvent event, boolean isLongPress) {
        if (org.chromium.content.browser.ah.a(owner)) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();

        // Same position test as in onScroll. Otherwise, if the owner yields a non-null target, the
        // point is mapped through the owner and passed on with the event time and flag.
        if (org.chromium.content.browser.ah.a(owner, x, y)) {
            org.chromium.content.browser.ah.b(owner);
        } else if (org.chromium.content.browser.ah.c(owner) != null) {
            PointF pt = org.chromium.content.browser.ah.c(owner, x, y);
            org.chromium.content.browser.ah.c(owner).a(event.getEventTime(), pt.x, pt.y, isLongPress);
            org.chromium.content.browser.ah.d(owner);
        }

        return true;
    }
}
