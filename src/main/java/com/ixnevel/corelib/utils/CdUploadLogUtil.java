package com.ixnevel.corelib.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地日志文件（android_k12_log.txt）的维护
 */
public class CdUploadLogUtil {

    private static CdUploadLogUtil sInstance;

    public static synchronized CdUploadLogUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CdUploadLogUtil();
        }
        return sInstance;
    }

    /**
     * 清空文件内容，文件本身保留
     */
    public void clearTxt(File file) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, false);
            writer.write("");
            writer.flush();
        } catch (IOException e) {
            LogUtils.error("clearTxt failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
