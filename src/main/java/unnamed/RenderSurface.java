package unnamed;

import android.view.View;

/**
 * 渲染视图所用的绘制表面（TextureView 或 SurfaceView）
 */
public interface RenderSurface {

    View asView();

    void releaseSurface();

    void setMeasureListener(MeasureListener listener);

    void reattachSurfaceTexture();

    void refreshLayer();

    void setMeasuredSize(int measuredWidth, int measuredHeight);
}
