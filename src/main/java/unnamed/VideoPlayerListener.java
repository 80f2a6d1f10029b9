package unnamed;

/**
 * 播放器事件的接收方（视频控件实现），由 fm.manager.VideoPlayerManager 登记、MediaManager 在主线程回调；
 * goBackThisListener / goToOtherListener 用于全屏与普通控件之间交还播放画面
 */
public interface VideoPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void goBackThisListener();

    boolean goToOtherListener();
}
