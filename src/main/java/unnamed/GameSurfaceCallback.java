package unnamed;

import android.view.SurfaceHolder;

import org.chromium.content.browser.GameRenderManager;

/**
 * 游戏渲染视图的表面回调，转给 GameRenderManager
 */
public class GameSurfaceCallback implements SurfaceHolder.Callback {

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        GameRenderManager.onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        GameRenderManager.onSurfaceChanged(format, width, height, holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        GameRenderManager.onSurfaceDestroyed();
    }
}
