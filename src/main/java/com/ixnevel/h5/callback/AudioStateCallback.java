package com.ixnevel.h5.callback;

/**
 * AudioRecorder 播放状态回调
 */
public interface AudioStateCallback {

    void audioPlayComplete();

    void audioPlayError();

    /**
     * 音频准备好后回传时长（毫秒）
     */
    void audioUrlDuration(long duration);
}
