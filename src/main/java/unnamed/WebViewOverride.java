package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * The object that takes over the core view's own View hooks (the SDK's WebView). While one is set
 * on the adapter, each hook of the core view goes here instead of to the core's base class.
 */
public interface WebViewOverride {
    void coreComputeScroll();

    void coreOnConfigurationChanged(Configuration configuration);

    void coreOnVisibilityChanged(View view, int visibility);

    void coreOnScrollChanged(int x, int y, int oldX, int oldY);

    boolean coreDispatchTouchEvent(MotionEvent event);

    void coreDraw(Canvas canvas);

    void coreDestroy();

    void coreSetVisibility(int visibility);

    void coreRequestLayout();

    boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
}
