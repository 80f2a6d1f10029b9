package unnamed;

/**
 * 播放/录音进度控件的进度开始与结束回调。
 */
public interface ProgressCallbackListener {

    void startProgress();

    void endProgress();
}
