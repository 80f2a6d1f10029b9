package com.galnerex.interactive.ui.view;

import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 听写答题页（XSDictationPresenter 驱动）
 */
public interface XSDictationUIOption extends IUIOption {

    /** answerdAll 为 1 时已有作答（接着上次的位置） */
    void timerShow(int answerdAll);

    /** 第 position 个（从 1 起）/ 共 total 个，isLast 是否最后一个 */
    void setViewStr(int position, int total, boolean isLast);

    /** 提示文字；isShowSound 为 true 时显示的是词义 */
    void setTipText(String text, boolean isShowSound);

    /** 原音准备好，duration 为时长（毫秒） */
    void playSoundReadyComplete(long duration);

    void playComplete();

    void showErrorInfo(String error);

    void showLoadingDialog();

    void dismisDialog();

    void savaSuccess();

    void showWorkDeleteDialog();

    /** 全部写完，进预览 */
    void startPreview(PreviewCacheEntity previewCacheEntity);
}
