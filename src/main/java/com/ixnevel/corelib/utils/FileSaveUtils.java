package com.ixnevel.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 配音视频的本地缓存：原声视频存 dubbing/org，配音合成视频存 dubbing/exercise（都在应用外部文件目录下）
 */
public class FileSaveUtils {

    /**
     * 原声视频的保存路径
     */
    public static String getOrgVideoPath(Context context, String name) {
        return new File(dir(context, "dubbing/org"), name).getAbsolutePath();
    }

    /**
     * 配音合成视频的保存路径
     */
    public static String getExercisePath(Context context, String name) {
        return new File(dir(context, "dubbing/exercise"), name).getAbsolutePath();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (isFileExists(path)) {
            new File(path).delete();
        }
    }

    private static File dir(Context context, String name) {
        File root = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
