package unnamed;

import android.view.Surface;

/**
 * 绘制表面的创建、尺寸变化和销毁
 */
public interface SurfaceCallbacks {

    void onSurfaceCreated();

    void onSurfaceChanged(Surface surface, int format, int width, int height);

    void onSurfaceDestroyed(Surface surface);
}
