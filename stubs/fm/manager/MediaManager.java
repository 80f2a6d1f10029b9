/*
 * Stand-in for fm.manager.MediaManager of the fm video player library (not served): one shared
 * player over Android's MediaPlayer, drawing into the shared texture view. prepare() drops the
 * previous player (releaseMediaPlayer) and prepares the url (a file path or an http url) asynchronously; the player's
 * events go to VideoPlayerManager's listener on the main thread.
 */
package fm.manager;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Map;

import fm.video.ResizeTextureView;
import unnamed.VideoPlayerListener;

public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static ResizeTextureView textureView;

    private static MediaManager sInstance;

    public VideoMediaPlayer mediaPlayer = new VideoMediaPlayer();
    public int bufferPercent;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Surface mSurface;

    public static synchronized MediaManager instance() {
        if (sInstance == null) {
            sInstance = new MediaManager();
        }
        return sInstance;
    }

    public void prepare(String url, Map<String, String> headers, boolean looping) {
        releaseMediaPlayer();
        try {
            if (headers == null || headers.isEmpty() || !url.startsWith("http")) {
                mediaPlayer.setDataSource(url);
            } else {
                mediaPlayer.setDataSource(textureView.getContext(), Uri.parse(url), headers);
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            if (mSurface != null) {
                mediaPlayer.setSurface(mSurface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void setDisplay(Surface surface) {
        mSurface = surface;
        mediaPlayer.setSurface(surface);
    }

    /**
     * 释放当前播放器，换上一个未设数据源的新播放器
     */
    public void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = new VideoMediaPlayer();
        bufferPercent = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        post(VideoPlayerListener::onPrepared);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        post(VideoPlayerListener::onAutoCompletion);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
        post(listener -> listener.onBufferingUpdate(percent));
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        post(VideoPlayerListener::onSeekComplete);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        post(listener -> listener.onError(what, extra));
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        post(listener -> listener.onInfo(what, extra));
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (textureView != null) {
            textureView.setVideoSize(width, height);
        }
        post(VideoPlayerListener::onVideoSizeChanged);
    }

    private interface Event {
        void send(VideoPlayerListener listener);
    }

    private void post(Event event) {
        mMainHandler.post(() -> {
            VideoPlayerListener listener = VideoPlayerManager.getListener();
            if (listener != null) {
                event.send(listener);
            }
        });
    }
}
