package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;

/**
 * 选图片：从相册选一张（10000），交给 CutActivity 裁成方形（10002），裁好的图片回调给页面。
 * 页面在 onActivityResult 里把这几个请求码转给 onActivityResultCb
 */
public class PictureSelectUtils {

    public static final int REQUEST_ALBUM = 10000;
    public static final int REQUEST_CROP = 10002;

    private static PictureSelectUtils sInstance;

    private EpzPictureSelectedCallback mCallback;
    private Options mOptions;

    public static PictureSelectUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PictureSelectUtils();
        }
        return sInstance;
    }

    /**
     * 打开相册
     */
    void select(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        mCallback = callback;
        mOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResultCb(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            CutActivity.startActivityForResult(activity, data.getData(), mOptions.size, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP && mCallback != null) {
            File file = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            EpzPictureSelectedCallback callback = mCallback;
            mCallback = null;
            callback.onPictureSelectedCallback(bitmap, file);
        }
    }

    /**
     * 裁剪结果的边长（像素）
     */
    public static class Options {
        public int size = 300;
    }

    public interface EpzPictureSelectedCallback {
        void onPictureSelectedCallback(Bitmap bitmap, File file);
    }
}
