package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixnevel.mockexam.R;

import java.util.HashMap;
import java.util.Map;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;
import unnamed.AppLogger;
import unnamed.VideoPlayerListener;

/**
 * 答题页里的视频：setUp 给出视频地址，startVideo 用共享的播放器（MediaManager）播放，
 * 准备好后开始播放并回调 OnPreparedListener，播完回调 OnCompletionListener。
 * 答题页的视频只在页面内播放，没有全屏。
 */
public class MockVideoView extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayerListener {

    private static final String TAG = "MockVideoView";

    private RelativeLayout mTextureViewContainer;
    private Surface mSurface;
    private String mUrl;
    private Map<String, String> mHeaders = new HashMap<>();
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public MockVideoView(Context context) {
        super(context);
        init(context);
    }

    public MockVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.ssound_view_mock_video, this);
        mTextureViewContainer = (RelativeLayout) findViewById(R.id.surface_container);
    }

    /**
     * @param definition 视频（清晰度与地址）
     * @param screen     显示方式，答题页只有页面内（0）
     * @param title      标题
     * @param extra      附带数据
     */
    public void setUp(DefinitionEntity definition, int screen, String title, Object extra) {
        mUrl = definition.clarityUrl;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void startVideo() {
        AppLogger.info(TAG, "startVideo " + mUrl);
        VideoPlayerManager.setListener(this);
        mTextureViewContainer.removeAllViews();
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(MediaManager.textureView, params);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(VideoPlayerLayout.onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        MediaManager.instance().prepare(mUrl, mHeaders, false);
    }

    /**
     * 退出全屏：答题页的视频不进入全屏，没有要退出的
     */
    public static void cancelFullScress() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = new Surface(surfaceTexture);
        MediaManager.instance().setDisplay(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        surfaceTexture.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared() {
        MediaManager.instance().mediaPlayer.start();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        onCompletion();
    }

    @Override
    public void onCompletion() {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        AppLogger.error(TAG, "onError what " + what + " extra " + extra);
        // 播不了的视频按播完处理，答题流程不会停在这里
        onCompletion();
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onVideoSizeChanged() {
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }
}
