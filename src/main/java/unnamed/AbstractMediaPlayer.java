package unnamed;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器的公共部分：记录状态、数据源、画面和尺寸，把播放事件转给登记的 MediaPlayerListener。
 * 状态：-1 出错，0 新建，1 已设数据源，3 准备中，4 已准备，5 播放中，6 暂停，7 播放完。
 * 循环播放时播放完从头再播，不报告播放完
 */
public abstract class AbstractMediaPlayer implements MediaPlayerCore, MediaPlayerListener {

    protected final int playerId;
    protected final boolean looping;
    protected final String tag;
    protected int playerType;
    protected int state;
    protected boolean prepared;
    protected boolean released;
    protected Context context;
    protected DataSource dataSource;
    protected Surface surface;
    protected int duration;
    protected int currentPosition;
    protected int videoWidth;
    protected int videoHeight;
    private final List<MediaPlayerListener> mListeners = new CopyOnWriteArrayList<>();

    protected AbstractMediaPlayer(int playerId, boolean looping, String tag) {
        this.playerId = playerId;
        this.looping = looping;
        this.tag = tag;
    }

    public void addListener(MediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MediaPlayerListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public int getId() {
        return playerId;
    }

    public boolean isPlaying() {
        return state == 5;
    }

    public abstract int getCurrentPosition();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void start();

    public abstract void seekTo(long timeMs);

    public abstract Object invoke(String cmdID, int arg1, int arg2, Object data);

    public void setDataSource(Context context, DataSource dataSource) throws IOException {
        this.context = context;
        this.dataSource = dataSource;
        this.state = 1;
        onDataSourceSet(this, dataSource);
    }

    public void setSurface(Surface surface) {
        MediaLogger.debug(tag, "setSurface " + surface);
        this.surface = surface;
    }

    /**
     * 只在刚设好数据源时进入准备中；准备前已要求播放（状态 5）的保留，准备好后直接播放
     */
    public void prepareAsync() {
        if (state == 1) {
            state = 3;
        }
    }

    public void pause() {
        currentPosition = getCurrentPosition();
        if (state == 5) {
            state = 6;
            onStop(this);
        }
    }

    public void release() {
        released = true;
    }

    /**
     * 不再使用：释放（还没释放的话），不再转出事件
     */
    public void destroy() {
        if (!released) {
            release();
        }
        mListeners.clear();
    }

    /**
     * 要求开始播放：没有数据源、出错或已释放时不能开始；能开始时状态记为播放中并报告开始
     */
    protected boolean canStart() {
        if (released || state < 1) {
            return false;
        }
        if (state != 5) {
            state = 5;
            onStart(this);
        }
        return true;
    }

    protected boolean isSameSurface(Surface a, Surface b) {
        return a == b;
    }

    @Override
    public void onBufferingUpdate(MediaPlayerCore player, int percent) {
        for (MediaPlayerListener listener : mListeners) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayerCore player) {
        if (looping && !released) {
            seekTo(0);
            start();
            return;
        }
        if (state == 5) {
            onStop(this);
        }
        state = 7;
        for (MediaPlayerListener listener : mListeners) {
            listener.onCompletion(this);
        }
    }

    @Override
    public void onCustomEvent(MediaPlayerCore player, String event, int arg1, int arg2, Object data) {
        for (MediaPlayerListener listener : mListeners) {
            listener.onCustomEvent(this, event, arg1, arg2, data);
        }
    }

    @Override
    public void onDataSourceSet(MediaPlayerCore player, DataSource dataSource) {
        for (MediaPlayerListener listener : mListeners) {
            listener.onDataSourceSet(this, dataSource);
        }
    }

    /**
     * 有一个收听者处理了错误即返回 true
     */
    @Override
    public boolean onError(MediaPlayerCore player, int what, int extra) {
        state = -1;
        MediaLogger.error(tag, "onError - " + MediaErrors.describe(what, extra));
        boolean handled = false;
        for (MediaPlayerListener listener : mListeners) {
            handled |= listener.onError(this, what, extra);
        }
        return handled;
    }

    @Override
    public void onPrepared(MediaPlayerCore player) {
        prepared = true;
        if (state < 4) {
            state = 4;
        }
        for (MediaPlayerListener listener : mListeners) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayerCore player) {
        currentPosition = getCurrentPosition();
        for (MediaPlayerListener listener : mListeners) {
            listener.onSeekComplete(this);
        }
    }

    @Override
    public void onStart(MediaPlayerCore player) {
        for (MediaPlayerListener listener : mListeners) {
            listener.onStart(this);
        }
    }

    @Override
    public void onStop(MediaPlayerCore player) {
        for (MediaPlayerListener listener : mListeners) {
            listener.onStop(this);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerCore player, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        for (MediaPlayerListener listener : mListeners) {
            listener.onVideoSizeChanged(this, width, height);
        }
    }
}
