package com.galnerex.mrouter.core;

import android.content.Context;

import java.io.File;

/**
 * 本地文件目录：下载、录音、截图，均以分隔符结尾
 */
public class NativeConfigs {

    private static String dir(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getTaskDownloadPath() {
        return dir(BuildConfigs.getInstance().getApplication(), "task/download");
    }

    public static String getTaskRecordPath() {
        return dir(BuildConfigs.getInstance().getApplication(), "task/record");
    }

    public static String getRecordDownloadPath(Context context) {
        return dir(context, "record/download");
    }

    public static String getMockExamDownloadPath(Context context) {
        return dir(context, "mockexam/download");
    }

    public static String getMockExamRecordPath(Context context) {
        return dir(context, "mockexam/record");
    }

    public static String getMockExamShotScreenPicPath(Context context) {
        return dir(context, "mockexam/shot");
    }
}
