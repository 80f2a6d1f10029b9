/*
 * Handles a captured essay photo. It first reports a correction count to the composition service,
 * then crops the bitmap to the visible frame and saves it as a compressed JPEG under the app's
 * external files directory. After that it uploads the file for recognition and forwards the result
 * to the UI. The upload call is kept so cancel() can abort it, and the cache directory is deleted
 * once the upload ends either way.
 */
package com.galnerex.composition.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ImageUtils;
import com.galnerex.composition.spot.HttpsUtils;
import com.galnerex.composition.spot.callback.HttpCallback;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.utils.CacheUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class XSTakePicturePresenter extends XSCommonPresenter<XSTakePictureUIOption> {

    /**
     * Pending upload from the latest savePicAndSpot call; null before any upload and after
     * cancel().
     */
    private Call<ResponseBody> call;

    /**
     * The counter request's outcome does not matter: both onNext and onError go on to crop and
     * upload, so recognition still runs if the count fails.
     */
    public void saveCorrectNumber(final Bitmap bitmap, final RectF viewRect, final Matrix currentSrcToDst) {
        Api.instance()
                .getCompositionService()
                .saveCorrectNumber("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                    @Override
                    public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
                        savePicAndSpot(bitmap, viewRect, currentSrcToDst);
                    }

                    @Override
                    public void onError(Throwable e) {
                        savePicAndSpot(bitmap, viewRect, currentSrcToDst);
                    }
                });
    }

    private void savePicAndSpot(Bitmap bitmap, RectF viewRect, Matrix currentSrcToDst) {
        // 截取图片
        Bitmap imageCut = ImageUtils.cropImage(bitmap, viewRect, currentSrcToDst);
        if (imageCut == null) {
            showTakePicAgain();
            return;
        }
        String dir = CacheUtils.externalFilesDir(BuildConfigs.getInstance().getApplication())
                + "/composition/";

        File fileParent = new File(dir);
        if (!fileParent.exists()) {
            fileParent.mkdirs();
        }

        // Names are stamped to the second, e.g. IMG_20240101_093000.jpg, so two saves within the
        // same second use the same path.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = fileParent.getAbsolutePath() + "/IMG_" + formatter.format(new Date())
                + ".jpg";
        // 压缩，保存
        final File file = new File(filename);
        ImageUtils.qualityCompress(imageCut, file);

        // 保存失败则不上传
        if (!file.exists()) {
            // If compression produced no file, the method returns without telling the UI and no
            // upload happens.
            return;
        }
        // The UI is told the upload is starting only after the file exists on disk.
        onReady();
        // 发送照片接口
        call = HttpsUtils.spotImage(file, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                onSuccessV(result);
                // The parent directory, the whole composition cache folder, is passed to
                // deleteFile after success and after failure alike.
                FileUtil.deleteFile(file.getParentFile());
            }

            @Override
            public void onFaild() {
                onFailedV1();
                FileUtil.deleteFile(file.getParentFile());
            }
        });
    }

    /**
     * Cancels the pending upload and clears the reference, so repeated calls do nothing more.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * The UI forwarders below ignore calls when no view is attached, such as an upload finishing
     * after the screen closed.
     */
    private void onReady() {
        if (isAttached()) {
            mUIOption.onReady();
        }
    }

    private void onSuccessV(String result) {
        if (isAttached()) {
            mUIOption.onSuccess(result);
        }
    }

    private void onFailedV1() {
        if (isAttached()) {
            mUIOption.onFailed();
        }
    }

    private void showTakePicAgain() {
        if (isAttached()) {
            mUIOption.showTakePicAgain();
        }
    }

}
