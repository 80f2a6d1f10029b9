package org.chromium.content.browser;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.chromium.content.browser.input.ImeAdapterImpl;
import org.chromium.content.browser.webcontents.WebContentsImpl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import webhost.CoreLibrary;
import webhost.NativeCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * A tap that hits several links: the renderer shows them zoomed in the disambiguator's popup
 * zoomer; the link the user then taps goes back to the renderer as the page point it stands for,
 * and the zoomer goes away. A tap beside the picture, or the keyboard hiding, closes it with
 * nothing chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class TapDisambiguatorTest {

    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
    private final WebContentsImpl contents = new WebContentsImpl(container);
    private final Bitmap zoomed = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    private final Rect links = new Rect(100, 300, 200, 350);   // the page area shown, zoomed 2x

    @Before
    public void loadCore() {
        CoreLibrary.load();
        NativeCalls.calls.clear();
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theChosenLinkGoesBackToTheRenderer() {
        TapDisambiguator disambiguator = TapDisambiguator.create(RuntimeEnvironment.getApplication(), contents, container);
        long peer = TapDisambiguator.getNativePointer(disambiguator);
        InitConfig zoomer = disambiguator.resolver;

        zoomer.show(zoomed, links);
        assertSame(zoomer, container.getChildAt(0));
        tap(zoomer, 50, 20);
        assertEquals(List.of("TapDisambiguator.nativeInit " + peer, "TapDisambiguator.nativeResolveTapDisambiguation " + peer + " 125.0 310.0 false"),
                NativeCalls.calls);
        assertFalse(zoomer.showing);
        assertEquals(0, container.getChildCount());

        // beside the picture: closed, nothing chosen
        zoomer.show(zoomed, links);
        tap(zoomer, 250, 20);
        assertFalse(zoomer.showing);
        assertEquals(2, NativeCalls.calls.size());

        // the keyboard hides while it shows: the disambiguation is dropped
        zoomer.show(zoomed, links);
        InitConfig.setState(1);
        ImeAdapterImpl.a(contents).hideKeyboard();
        assertFalse(zoomer.showing);
        assertEquals(0, InitConfig.state);
        assertEquals(0, container.getChildCount());
    }
}
