package com.ixnevel.corelib.utils.record;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音（WAV）文件的工具：按文件头里的字节率算出音频时长
 */
public class WavRecordUtil {

    private static final int WAV_HEADER_SIZE = 44;

    private static WavRecordUtil sInstance;

    public static WavRecordUtil getInstance() {
        if (sInstance == null) {
            sInstance = new WavRecordUtil();
        }
        return sInstance;
    }

    /**
     * 音频的实际时长（毫秒）；文件不存在或读不了时为 0
     */
    public long audioReactLength(String path) {
        File file = new File(path == null ? "" : path);
        if (!file.exists() || file.length() <= WAV_HEADER_SIZE) {
            return 0;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(28);
            // 字节率是小端序的 4 字节整数
            int byteRate = Integer.reverseBytes(raf.readInt());
            if (byteRate <= 0) {
                return 0;
            }
            return (file.length() - WAV_HEADER_SIZE) * 1000 / byteRate;
        } catch (IOException e) {
            return 0;
        }
    }
}
