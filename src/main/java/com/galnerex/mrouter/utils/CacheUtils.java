package com.galnerex.mrouter.utils;

import android.app.Application;

import java.io.File;

/**
 * 应用的缓存目录
 */
public class CacheUtils {

    /**
     * 应用专属的外部存储目录；外部存储不可用时用内部 files 目录
     */
    public static String externalFilesDir(Application application) {
        File dir = application.getExternalFilesDir(null);
        if (dir == null) {
            dir = application.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
