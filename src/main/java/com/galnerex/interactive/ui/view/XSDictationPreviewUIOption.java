package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 听写预览（XSDictationPreviewPresenter 驱动）
 */
public interface XSDictationPreviewUIOption extends IUIOption {

    void nofityList(List<XSDictationPreviewEntity> list);

    void notifyItemChange(int position);

    void showErrorInfo(String error);

    void showAnswerSaveLoading();

    void showAnswerSaveComplete();

    void ShowSubmitAnswerLoading();

    void showSubmitAnswerComplete();

    void showSubmitAddTaskError();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String result);

    /** 本类题提交后的得分 */
    void showSuccessScoreDialog(String category, String resultId, int totalScore, boolean isCanRedo,
                                boolean isComplete);
}
