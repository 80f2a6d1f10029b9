package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import video.controller.VideoPlayerView;

/**
 * 视频控件上的一块子视图（顶栏、底栏）：attach 时建好自己的视图加到播放控件上，
 * 收到 "video.event.all.show" / "video.event.all.hide" 时显示或隐藏
 */
public abstract class VideoChildView {

    protected View mView;
    protected VideoEntity mVideoEntity;
    protected VideoPlayerView mPlayerView;

    public void attach(Context context, VideoEntity entity, VideoPlayerView playerView) {
        mVideoEntity = entity;
        mPlayerView = playerView;
        mView = createView(context);
        mView.setVisibility(entity.controlsVisible ? View.VISIBLE : View.GONE);
        playerView.addView(mView, layoutParams());
    }

    public void onEvent(String event) {
        if ("video.event.all.show".equals(event)) {
            mView.setVisibility(View.VISIBLE);
        } else if ("video.event.all.hide".equals(event)) {
            mView.setVisibility(View.GONE);
        }
    }

    protected abstract View createView(Context context);

    protected abstract FrameLayout.LayoutParams layoutParams();
}
