package com.ixnevel.corelib.core;

/**
 * IJKAudioRecorder 播放状态回调
 */
public interface AudioStateCallback {

    /** 播放完成（列表播放时为整个列表放完） */
    void audioPlayComplete();

    /** 播放出错 */
    void audioPlayError();

    /** 音频准备好，时长（毫秒） */
    void audioUrlDuration(long duration);
}
