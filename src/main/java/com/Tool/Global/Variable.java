package com.Tool.Global;

/**
 * 音频处理的全局设置
 */
public class Variable {

    /**
     * PCM 采样的字节序：false 为小端（Android 录音与解码出的 PCM 都是小端）
     */
    public static boolean isBigEnding = false;
}
