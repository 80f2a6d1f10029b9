package org.chromium.content_public.browser;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import webhost.CoreLibrary;
import webhost.NativeCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The render view manager keeps one render view per container: the view puts its surface in the
 * container and tells the renderer of the surface's life; destroying removes it once. Visibility
 * changes reach the renderer only when they last 100 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewRenderViewManagerTest {

    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    @Before
    public void loadCore() {
        CoreLibrary.load();
        NativeCalls.calls.clear();
    }

    private List<String> calls(String prefix) {
        return NativeCalls.calls.stream().filter(c -> c.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void putsShowsAndDestroysRenderViews() {
        WebViewRenderView view = new WebViewRenderView(RuntimeEnvironment.getApplication(), container, true, false);
        long peer = view.nativeViewPointer;
        WebViewRenderViewManager.putRenderView(container, view);
        assertSame(view, WebViewRenderViewManager.getRenderView(container));
        TextureView surface = (TextureView) container.getChildAt(0);
        assertSame(view.renderSurface.asView(), surface);

        // the platform gives the view its texture, then a new size
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        surface.getSurfaceTextureListener().onSurfaceTextureSizeChanged(new SurfaceTexture(0), 640, 960);
        view.detachFromParentIfNeeded();
        assertEquals(0, container.getChildCount());
        view.attachToParentIfNeeded();
        assertSame(surface, container.getChildAt(0));

        WebViewRenderViewManager.destroyRenderView(container);
        WebViewRenderViewManager.destroyRenderView(container);   // already gone: nothing more
        assertEquals(0, container.getChildCount());
        assertTrue(view.isDestroyed);
        assertNull(WebViewRenderViewManager.getRenderView(container));
        assertEquals(List.of("WebViewRenderView.nativeCreate " + peer, "WebViewRenderView.nativeSurfaceCreated " + peer,
                "WebViewRenderView.nativeSurfaceChanged " + peer + " 1 640x480", "WebViewRenderView.nativeSurfaceChanged " + peer + " 1 640x960",
                "WebViewRenderView.nativeSurfaceDestroyed " + peer, "WebViewRenderView.nativeDestroy " + peer), calls("WebViewRenderView."));
    }

    @Test
    public void visibilityChangesAreDebounced() {
        WebViewRenderViewManager manager = WebViewRenderViewManager.getInstance();
        long peer = WebViewRenderViewManager.getNativeManager(manager);
        // hidden and shown again within 100 ms: nothing reported
        manager.onForegroundChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        manager.onForegroundChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // hidden for good: reported once, 100 ms later
        manager.onForegroundChanged(false);
        manager.onForegroundChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(List.of(), calls("WebViewRenderViewManager.nativeSetApplicationVisible"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("WebViewRenderViewManager.nativeSetApplicationVisible " + peer + " false"), calls("WebViewRenderViewManager.nativeSetApplicationVisible"));

        // the last visible render view goes away
        manager.visibleViewCount = 0;
        manager.scheduleVisibilityUpdate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("WebViewRenderViewManager.nativeSetHasAVisibleWebView " + peer + " false"), calls("WebViewRenderViewManager.nativeSetHasAVisibleWebView"));
        manager.visibleViewCount = 1;
        manager.scheduleVisibilityUpdate();
        manager.visibleViewCount = 0;
        manager.scheduleVisibilityUpdate();   // back to what was reported: the pending report is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, calls("WebViewRenderViewManager.nativeSetHasAVisibleWebView").size());
    }
}
