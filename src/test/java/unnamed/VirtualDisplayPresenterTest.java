package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.view.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import webhost.CoreViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A core web view embedded as a platform view: it is created on a virtual display ("flutter-vd")
 * the size of the texture, resized by a new display of the new size, and disposed with its display
 * and texture.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualDisplayPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private boolean released;

    private final TextureProvider.TextureEntry texture = new TextureProvider.TextureEntry() {
        private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);

        @Override
        public long getTextureId() {
            return 7;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public void release() {
            released = true;
        }
    };

    private Display display() {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return Arrays.stream(manager.getDisplays()).filter(d -> "flutter-vd".equals(d.getName())).findFirst().orElse(null);
    }

    @Test
    public void coreViewIsShownOnAVirtualDisplay() {
        VirtualDisplayPresenter presenter = VirtualDisplayPresenter.create(context, null, new CoreViewFactory(), texture, 320, 240, 1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        Display display = display();
        assertNotNull(display);
        assertEquals(320, display.getWidth());
        assertEquals(240, display.getHeight());
        assertTrue(presenter.getView() instanceof com.uc.webkit.CoreWebView);
        assertTrue(presenter.getView().isAttachedToWindow());

        presenter.resize(640, 480, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(640, display().getWidth());
        assertTrue(presenter.getView().isAttachedToWindow());

        presenter.dispose();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(display());
        assertTrue(released);
    }
}
