package unnamed;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * SurfaceView 做的绘制表面：自己是 SurfaceHolder 的回调，把表面的创建、变化、销毁转给构造时给的 SurfaceCallbacks
 */
public class LegacySurfaceView extends SurfaceView implements RenderSurface, SurfaceHolder.Callback {

    final SurfaceCallbacks mSurfaceCallbacks;
    MeasureListener mMeasureListener;

    public LegacySurfaceView(Context context, SurfaceCallbacks surfaceCallbacks) {
        super(context);
        mSurfaceCallbacks = surfaceCallbacks;
        getHolder().addCallback(this);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * 先注销回调，表面销毁的通知在这里发出
     */
    @Override
    public void releaseSurface() {
        getHolder().removeCallback(this);
        Surface surface = getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            mSurfaceCallbacks.onSurfaceDestroyed(surface);
        }
    }

    @Override
    public void setMeasureListener(MeasureListener listener) {
        mMeasureListener = listener;
    }

    /**
     * SurfaceView 没有可重新装上的纹理
     */
    @Override
    public void reattachSurfaceTexture() {
    }

    @Override
    public void refreshLayer() {
        invalidate();
    }

    @Override
    public void setMeasuredSize(int measuredWidth, int measuredHeight) {
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMeasureListener != null) {
            mMeasureListener.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCallbacks.onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceCallbacks.onSurfaceChanged(holder.getSurface(), format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCallbacks.onSurfaceDestroyed(holder.getSurface());
    }
}
