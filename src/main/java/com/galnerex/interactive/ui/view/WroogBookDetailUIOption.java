package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 错题详情（WroogBookDetailPresenter 驱动）
 */
public interface WroogBookDetailUIOption extends IUIOption {

    /** 题目、原文、我的作答与错因各行 */
    void drawWroogBookDetailUI(List list);

    void notifyItemByReason(int position);

    /** 播放结束，刷新该行的播放按钮 */
    void notifySpecialItem(int position);

    void showReasonList(List<ReasonEntity> list);

    void showSubmitReasonDialog();

    void showLoadingDetailDialog();

    void dismissLoadingDetailDialog();

    void showDownLoadingAudioProgressDialog();

    void dismissDownLoadingAudioProgressDialog();

    void notifyAudioDownLoadProgress(int progress, int totalProgress);

    void noEnoughStorageSpace();

    void showToast(String content);

    void showNextButton();

    void hideNextButton();

    /** 本题的错因都已选好：hasIdList 为 true 时还有错题可以接着订正 */
    void showCompleteDialog(boolean hasIdList);
}
