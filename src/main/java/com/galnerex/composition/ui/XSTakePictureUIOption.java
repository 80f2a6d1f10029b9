package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 拍照识别页：裁剪保存、上传识别的各个结果
 */
public interface XSTakePictureUIOption extends IUIOption {

    /**
     * 图片已保存，开始上传识别
     */
    void onReady();

    /**
     * 识别出的作文文字
     */
    void onSuccess(String result);

    /**
     * 识别失败
     */
    void onFailed();

    /**
     * 取景框裁剪不出图片，需要重新拍照
     */
    void showTakePicAgain();
}
