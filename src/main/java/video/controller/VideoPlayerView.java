/*
 * Builds a video view: a black container holding a texture view for the shared MediaManager
 * player, plus top and bottom child views that receive show and hide event strings. prepareVideo
 * prepares the player once per entity and attaches a texture view; when its surface arrives,
 * onSurfaceTextureAvailable hands it to the player, and onPrepared starts playback.
 * startFullscreenView adds a second view that shares the same VideoEntity to the activity content,
 * and VideoPlayerListenerManager records both views so goToOtherListener can swap them back.
 * MediaManager.textureView and the audio focus listener are static, so every instance shares them.
 */
package video.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.support.v7.widget.ContentFrameLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import fm.manager.MediaManager;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHelper;
import unnamed.VideoBottomBar;
import unnamed.VideoChildView;
import unnamed.VideoEntity;
import unnamed.VideoPlayerListener;
import unnamed.VideoTopBar;

public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, VideoPlayerListener {
    public static final String TAG = "VideoPlayerView";
    protected VideoEntity mVideoEntity;
    /**
     * Given to the container in init and checked in onClick, so only clicks on the container
     * toggle the controls.
     */
    public static final int TEXTURE_VIEW_ID = 25148147;
    /**
     * Passed together with the entity url to MediaManager.prepare.
     */
    public Map<String, String> mapHeadData = new HashMap<>();
    /**
     * Wraps the current SurfaceTexture and is kept so it can be released once a newer surface
     * replaces it.
     */
    public Surface mSurface;
    /**
     * Keyed by each child's simple class name, so a second child of the same class would replace
     * the first.
     */
    protected Map<String, VideoChildView> mViewMap = new HashMap<>();

    public ViewGroup mTextureViewContainer;

    /**
     * Calls init with no attributes, so the container and child views exist for this instance.
     */
    public VideoPlayerView(Context context) {
        super(context);
        mVideoEntity = new VideoEntity();
        mVideoEntity.url = "http://media.example/videos/sample_480.mp4";
        mVideoEntity.looping = false;
        init(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoEntity = new VideoEntity();
        mVideoEntity.url = "http://media.example/videos/sample_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }

    public VideoPlayerView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mVideoEntity = new VideoEntity();
        mVideoEntity.url = "http://media.example/videos/sample_480.mp4";
        mVideoEntity.looping = false;
        init(context, attrs);
    }


    /**
     * Only replaces the field; the child views attached in init keep the entity that existed at
     * construction and are not attached again.
     */
    public void setVideoEntity(VideoEntity entity) {
        mVideoEntity = entity;
    }

    //加载屏幕控件
    private void init(Context context, AttributeSet attrs) {
        // The container is the click and touch target, so tapping anywhere on the video toggles
        // the controls.
        mTextureViewContainer = new RelativeLayout(context);
        mTextureViewContainer.setId(TEXTURE_VIEW_ID);
        mTextureViewContainer.setBackgroundColor(Color.BLACK);
        mTextureViewContainer.setOnClickListener(this);
        mTextureViewContainer.setOnTouchListener(this);
        addView(mTextureViewContainer);
        // createTopBar may be overridden and may return null to leave out the top bar; the bottom
        // bar is always added. Since init runs from the constructor, an override runs before the
        // subclass's own fields are initialised.
        VideoChildView view = createTopBar();
        if (view != null) {
            view.attach(context, mVideoEntity, this);
            mViewMap.put(view.getClass().getSimpleName(), view);
        }
        VideoChildView bottomView = new VideoBottomBar();
        bottomView.attach(context, mVideoEntity, this);
        mViewMap.put(bottomView.getClass().getSimpleName(), bottomView);
    }

    protected VideoChildView createTopBar() {
        return new VideoTopBar();
    }

    //加载视频
    public void prepareVideo() {
        // needPrepare makes the prepare step run once per entity; later calls, such as from the
        // fullscreen copy, only attach a new texture view to the already prepared player.
        if (mVideoEntity.needPrepare) {
            Log.d(TAG, "prepareVideo [" + this.hashCode() + "] ");
            addTextureView();
            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            // Transient focus is requested before prepare, so the static focus listener can pause
            // or release playback while the video is active.
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            ActivityHelper.getActivity(getContext()).getWindow().addFlags(WindowManager.
                    LayoutParams.FLAG_KEEP_SCREEN_ON);
            MediaManager.instance().
                    prepare(mVideoEntity.url, mapHeadData, mVideoEntity.looping);
            // Reset after prepare so buffering progress starts from zero for the new url.
            MediaManager.instance().bufferPercent = 0;
            mVideoEntity.needPrepare = false;
        } else {
            addTextureView();
        }
    }

    public void addTextureView() {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Any earlier texture view is removed first, so the container holds at most one texture
        // view.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        // MediaManager.textureView is static, so this view's new texture view replaces whichever
        // view last held it, and the player output follows the most recent caller once its surface
        // is available.
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(MediaManager.textureView, layoutParams);
    }

    //打开和退出全屏
    public void startFullscreenView() {
        // When fullscreen is already set, `this` is the added copy, so it removes itself from the
        // content view and restores portrait.
        if (mVideoEntity.fullscreen) {
            ActivityHelper.getHostActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            //获取父级视图，也就是content，并移除自定义视频框
            ContentFrameLayout vp = (ContentFrameLayout) (ActivityHelper.getHostActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
            vp.removeView(this);
        } else {
            ActivityHelper.getHostActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ContentFrameLayout vp = (ContentFrameLayout) (ActivityHelper.getHostActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
            // The copy shares mVideoEntity, so the flag flip at the end applies to both views and
            // the copy later takes the portrait branch.
            VideoPlayerView videoplayerView = new VideoPlayerView(getContext(), null);
            videoplayerView.setVideoEntity(mVideoEntity);
            videoplayerView.prepareVideo();
            vp.addView(videoplayerView);
            // The original view goes into the fullscreen slot and the copy into the standard slot;
            // goToOtherListener reverses this.
            VideoPlayerListenerManager.setFullscreenListener(this);
            VideoPlayerListenerManager.setStandardListener(videoplayerView);
        }
        mVideoEntity.fullscreen = !mVideoEntity.fullscreen;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        Surface oldSurface = mSurface;
        // The player is switched to the new surface before the old one is released, so it never
        // draws to a released surface.
        mSurface = new Surface(surface);
        MediaManager.instance().setDisplay(mSurface);
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true after release tells the TextureView that no further rendering will happen
        // on this texture.
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * These player callbacks are no-ops here; onPrepared is the only one that acts.
     */
    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onAutoCompletion() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onPrepared() {
        // Reached after MediaManager.prepare finishes, so playback starts automatically without a
        // separate play call.
        MediaManager.instance().mediaPlayer.start();
    }

    @Override
    public void goBackThisListener() {
        addTextureView();
    }

    @Override
    public boolean goToOtherListener() {
        // Moves the view stored in the fullscreen slot into the standard slot, clears the
        // fullscreen slot, then has that view reattach a texture view so the player output returns
        // to it.
        VideoPlayerListenerManager.setStandardListener(VideoPlayerListenerManager.getFullscreenListener());
        VideoPlayerListenerManager.setFullscreenListener(null);
        VideoPlayerListenerManager.getStandardListener().goBackThisListener();
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouch ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouch ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onTouch ACTION_MOVE");
                break;
        }
        // Returning false leaves the event unconsumed, so the container's click listener still
        // fires.
        return false;
    }

    /**
     * Static and shared by every instance; inside it, this.hashCode() is the anonymous listener's
     * hash, not a view's.
     */
    public static AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    VideoPlayerLayout.releaseAllVideos();
                    Log.d(TAG, "AUDIOFOCUS_LOSS [" + this.hashCode() + "]");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Transient loss only pauses a playing player, while a permanent loss releases
                    // all videos through VideoPlayerLayout.
                    if (MediaManager.instance().mediaPlayer.isPlaying()) {
                        MediaManager.instance().mediaPlayer.pause();
                    }
                    Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT [" + this.hashCode() + "]");
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == TEXTURE_VIEW_ID) {
            mVideoEntity.controlsVisible = !mVideoEntity.controlsVisible;
            // Every child view receives the same event string, for example video.event.all.hide
            // when the controls were visible before the tap.
            eventChildViewUpdate(mVideoEntity.controlsVisible ? "video.event.all.show" : "video.event.all.hide");

        }
    }

    public void autoFullscreenRight() {

    }

    public void autoFullscreenLeft() {

    }

    public void autoQuitFullscreen() {

    }

    /**
     * The order of the broadcast follows the HashMap's key order, so no child view should depend
     * on being notified first.
     */
    protected void eventChildViewUpdate(String event) {
        for (String key : mViewMap.keySet()) {
            VideoChildView view = mViewMap.get(key);
            view.onEvent(event);
        }
    }

    /**
     * A public entry point that lets callers outside this class broadcast an event to the child
     * views.
     */
    public void eventOtherChildViewUpdate(String event) {
        eventChildViewUpdate(event);
    }
}
