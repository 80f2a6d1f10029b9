package com.galnerex.composition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.composition.presenter.XSTakePicturePresenter;
import com.galnerex.composition.ui.XSTakePictureUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import java.io.File;

/**
 * 拍照识别页：打开相机拍作文，照片显示在取景框里，点“识别文字”后裁剪取景框内的部分上传识别，
 * 识别出的文字交给作文编辑页。作业作文时把作业信息一并传下去
 */
public class XSTakePictureActivity extends XSBaseActivity<XSTakePicturePresenter> implements XSTakePictureUIOption {

    /** 与 manifest 中 FileProvider 的 authorities 一致 */
    public static final String FILE_PROVIDER = "com.galnerex.caidou.composition.fileprovider";
    private static final int REQUEST_CAMERA = 1001;
    /** 照片解码后长边不超过这个像素数 */
    private static final int MAX_PICTURE_SIZE = 2048;

    private SToolBar mSToolBar;
    private ImageView mPictureIv;
    private View mFrameView;
    private View mSpotBtn;
    private View mRetakeBtn;
    private File mPhotoFile;
    private Bitmap mBitmap;

    /**
     * @param entity 作业作文的信息；自由批改时为 null
     */
    public static void start(Activity activity, CompositionWorkDataEntity entity) {
        Intent intent = new Intent(activity, XSTakePictureActivity.class);
        if (entity != null) {
            intent.putExtra(XSEditCompositionActivity.EXTRA_ENTITY, entity);
            intent.putExtra(XSEditCompositionActivity.EXTRA_IS_WORK, true);
        }
        activity.startActivity(intent);
    }

    @Override
    public XSTakePicturePresenter getPresenter() {
        return new XSTakePicturePresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_take_picture;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_take_picture_tool_bar);
        mPictureIv = fIb(R.id.id_take_picture_image);
        mFrameView = fIb(R.id.id_take_picture_frame);
        mSpotBtn = fIb(R.id.id_take_picture_spot);
        mRetakeBtn = fIb(R.id.id_take_picture_retake);
        mSpotBtn.setEnabled(false);
        mPhotoFile = new File(getCacheDir(), "composition/photo.jpg");
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        mRetakeBtn.setOnClickListener(v -> openCamera());
        mSpotBtn.setOnClickListener(v -> {
            // 取景框在图片控件中的位置，与图片的显示矩阵一起算出原图上要裁剪的区域
            RectF viewRect = new RectF(mFrameView.getLeft() - mPictureIv.getLeft(),
                    mFrameView.getTop() - mPictureIv.getTop(),
                    mFrameView.getRight() - mPictureIv.getLeft(),
                    mFrameView.getBottom() - mPictureIv.getTop());
            mSpotBtn.setEnabled(false);
            mCoreHandler.saveCorrectNumber(mBitmap, viewRect, new Matrix(mPictureIv.getImageMatrix()));
        });
    }

    @Override
    public void getData() {
        openCamera();
    }

    private void openCamera() {
        mPhotoFile.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER, mPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == RESULT_OK && mPhotoFile.exists()) {
            mBitmap = decodePicture(mPhotoFile.getAbsolutePath());
            mPictureIv.setImageBitmap(mBitmap);
            mSpotBtn.setEnabled(mBitmap != null);
        } else if (mBitmap == null) {
            // 第一次拍照就取消了，没有可识别的图片
            finish();
        }
    }

    /**
     * 按长边不超过 MAX_PICTURE_SIZE 缩小采样后解码
     */
    private static Bitmap decodePicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_PICTURE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onReady() {
        DialogUtilsV1.showLoadingDialog(this, getString(R.string.ssound_txt_composition_spotting));
    }

    /**
     * 识别结果从网络回调线程来，切回主线程处理
     */
    @Override
    public void onSuccess(String result) {
        runOnUiThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
            Intent intent = new Intent(this, XSEditCompositionActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra(XSEditCompositionActivity.EXTRA_CONTENT, result.trim());
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onFailed() {
        runOnUiThread(() -> {
            DialogUtilsV1.closeLoadingDialog();
            mSpotBtn.setEnabled(true);
            ToastUtils.showCenterToast(getString(R.string.ssound_txt_composition_spot_failed));
        });
    }

    @Override
    public void showTakePicAgain() {
        mSpotBtn.setEnabled(true);
        ToastUtils.showCenterToast(getString(R.string.ssound_txt_composition_take_again));
    }

    @Override
    protected void onDestroy() {
        mCoreHandler.cancel();
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSTakePictureActivity";
    }
}
