package com.ixnevel.corelib.utils;

import android.app.Activity;

/**
 * 页面上的公共操作
 */
public class ViewUtils {

    /**
     * 选一张图片（相册 + 裁剪），结果回调给 callback
     */
    public static void selectPhoto(Activity activity, PictureSelectUtils.EpzPictureSelectedCallback callback,
                                   PictureSelectUtils.Options options) {
        PictureSelectUtils.getInstance().select(activity, callback, options);
    }
}
