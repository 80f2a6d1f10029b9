/*
 * Shows one video from a shared player, with a cover image, a back button and a loading spinner
 * laid over a container for the video texture. initPrepared registers the view with
 * VideoPlayerManager and puts a new texture view into the shared MediaManager slot. It then asks
 * for audio focus, prepares the URL and loads the cover. When that texture's surface becomes
 * available, a Surface wrapping it is passed to MediaManager as the display. Playback calls go
 * straight to MediaManager's player. seekTo shows the spinner, and onSeekComplete hides the
 * spinner and the cover before notifying the listener.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.VideoPlayerListener;

/**
 * 核心的视频播放器控件
 */

public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayerListener {

    /**
     * Created in onSurfaceTextureAvailable and released and set to null in
     * onSurfaceTextureDestroyed, so at most one Surface is held at a time.
     */
    public Surface surface;
    //mapHeadData; head的参数, header 头部参数
    public Map<String, String> mapHeadData = new HashMap<>();
    public ProgressBar mProgress;

    public ImageView mVideoBack;
    public ViewGroup mTextureViewContainer;
    public SimpleDraweeView mCoverView;
    /**
     * Read only when initPrepared calls prepare, so changing it later does not affect a player
     * that is already prepared.
     */
    public boolean mLooping = false;
    protected OnSeekCompleteListener mOnSeekCompleteListener;
    protected OnVideoBackListener mOnVideoBackListener;
    protected OnPreparedListener mOnPreparedListener;
    private static final String TAG = "MiniVideoView";
    private LinearLayout mTopBackContainer;

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }


    public interface OnVideoBackListener {
        void onVideoBack();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public MiniVideoView(Context context) {
        super(context);
        init(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MiniVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout must be inflated into this view before the lookups run. surface_container must be
     * a RelativeLayout, because the cast here and the layout params in addTextureView both assume
     * that type.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.ssound_view_mini_video, this);
        mTextureViewContainer = (RelativeLayout) findViewById(R.id.surface_container);
        mVideoBack = findViewById(R.id.video_back);
        mCoverView = findViewById(R.id.cover);
        mTopBackContainer = findViewById(R.id.id_top_container);
        // With no back listener set, a tap on the back button does nothing.
        mVideoBack.setOnClickListener(v -> {
            if (null != mOnVideoBackListener) {
                mOnVideoBackListener.onVideoBack();
            }
        });
        mProgress = findViewById(R.id.progress);
    }

    /**
     * Registers this view and adds the texture view before prepare, so both the listener and the
     * surface are in place when preparation starts. The audio focus result is not checked, so
     * prepare runs even if focus is refused.
     */
    public void initPrepared(String url,String image) {
        VideoPlayerManager.setListener(this);
        addTextureView();
        AudioManager mAudioManager = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE));
        mAudioManager.requestAudioFocus(VideoPlayerLayout.onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaManager.instance().prepare(url, mapHeadData, mLooping);
        ImageLoaderUtils.loadImage(mCoverView,image);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In portrait on KitKat or later, the top container is made taller by the status bar
        // height and gets the same top padding, so its content sits below the status bar. For
        // example, a 48px container with a 63px status bar becomes 111px tall with 63px of top
        // padding. Other orientations are left unchanged.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = getStatusBarHeight();
                ViewGroup.LayoutParams lp = mTopBackContainer.getLayoutParams();
                lp.height += statusBarHeight;
                mTopBackContainer.setLayoutParams(lp);
                mTopBackContainer.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }

    public void autoFullscreenLeft() {

    }

    public void autoFullscreenRight() {

    }

    public void autoQuitFullscreen() {

    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. It returns 0 when the
     * identifier is not found, which makes the padding in onFinishInflate a no-op.
     */
    public int getStatusBarHeight() {
        Resources resources = getContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Empties the container and stores a new ResizeTextureView in the static
     * MediaManager.textureView, with this view as its surface listener. The shared slot always
     * holds the texture of the view that called this last.
     */
    public void addTextureView() {
        AppLogger.debug(TAG, "addTextureView [" + this.hashCode() + "] ");
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The texture fills the container and is centered, so ResizeTextureView can shrink itself
        // and stay centered.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTextureViewContainer.addView(MediaManager.textureView, layoutParams);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        AppLogger.warn(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // A Surface left from an earlier texture is released before a new one wraps the current
        // texture, so the old one is not held open.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        MediaManager.instance().setDisplay(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Setting the field to null lets the next onSurfaceTextureAvailable skip the release step.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    /**
     * Pauses the shared player. Any exception, for example when no player exists yet, is
     * swallowed, so the call then does nothing.
     */
    public void videoStop() {
        try {
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    public void videoStart() {
        try {
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * The spinner stays visible until onSeekComplete hides it. Unlike videoStop and videoStart,
     * exceptions from the player are not caught here.
     */
    public void seekTo(long time) {
        if (null != mProgress)
            mProgress.setVisibility(View.VISIBLE);
        MediaManager.instance().mediaPlayer.seekTo(time);
    }

    public void setVolume(float left, float right) {
        MediaManager.instance().mediaPlayer.setVolume(left, right);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPrepared() {
        AppLogger.info(TAG, "onPrepared 视频准备完成");
        if(null != mOnPreparedListener)
            mOnPreparedListener.onPrepared();
    }

    /**
     * The cover is hidden only here, so it stays visible after prepare or start until the first
     * seek completes.
     */
    @Override
    public void onSeekComplete() {
        mCoverView.setVisibility(View.GONE);
        if (null != mProgress)
            mProgress.setVisibility(View.GONE);
        if(null != mOnSeekCompleteListener)
            mOnSeekCompleteListener.onSeekComplete();
        AppLogger.info(TAG, "onSeekComplete 定位完成");
    }

    @Override
    public void onError(int what, int extra) {
        AppLogger.info(TAG, "onError  what" + what + "   extra  " + extra);
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }


    /**
     * Each setter keeps a single listener and replaces any earlier one.
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener mOnSeekCompleteListener) {
        this.mOnSeekCompleteListener = mOnSeekCompleteListener;
    }

    public void setOnVideoBackListener(OnVideoBackListener onVideoBackListener) {
        this.mOnVideoBackListener = onVideoBackListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.mOnPreparedListener = onPreparedListener;
    }

}
