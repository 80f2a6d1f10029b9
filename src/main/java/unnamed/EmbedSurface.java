/*
 * Holds the state of one embedded surface in open fields for EmbedSurfaceManager to fill: its
 * virtual display, presentation, layout, output surface, size, bitmap and frame counters. As the
 * frame listener of a SurfaceTexture, it forwards each new frame to
 * EmbedSurfaceManager.updateEmbedSurface.
 */
package unnamed;

import android.app.Presentation;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;
import android.view.View;

import org.chromium.base.TraceEvent;
import org.chromium.base.annotations.JNINamespace;
import org.chromium.content.browser.EmbedSurfaceManager;

@JNINamespace("content::uc")
public class EmbedSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Copied once when the class loads, so this class reads only that snapshot of the flag.
     */
    private static final boolean embedViewLog = FeatureFlags.embedViewLog;
    public int id;
    public VirtualDisplay virtualDisplay;
    public EmbedSurfaceManager.EmbedFrameLayout contentLayout;
    public Surface surface;
    public int width;
    public int height;
    public Presentation presentation;
    public View hostView;
    public Bitmap bitmap;
    public EmbedSurfaceManager.SurfaceSizeListener sizeListener;
    public boolean active;
    boolean attached;
    public long lastFrameTime;
    public long createTime;
    public long drawCount;
    public Runnable updateRunnable;
    public boolean destroyed;
    public long surfaceFrameCount;
    public long surfaceInvalidateCount;

    public EmbedSurface() {
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        TraceEvent.c("EmbedSurface::OnFrameAvailable");
        // Only the first few frames are logged.
        if (this.drawCount < 10L && embedViewLog) {
            DebugLogger.log("EmbedSurface", "EmbedSurface::OnFrameAvailable, drawCount=" + this.drawCount, new Object[0]);
        }
        // Passes itself with true on every frame, whether or not the log line above ran.
        EmbedSurfaceManager.updateEmbedSurface(this, true);
        TraceEvent.d("EmbedSurface::OnFrameAvailable");
    }

    public final boolean isValid() {
        // Valid only when a surface exists and attached is set; a surface that is present but not
        // attached still counts as invalid.
        return this.surface != null && this.attached;
    }
}
