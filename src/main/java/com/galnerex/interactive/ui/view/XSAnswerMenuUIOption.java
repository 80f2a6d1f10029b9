package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;

/**
 * 答题卡（XSAnswerMenuPresenter 驱动）
 */
public interface XSAnswerMenuUIOption extends IUIOption {

    void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> entities);

    /** 已全部作答 */
    void showAllFinishStatus();

    /** 还有没作答的题 */
    void showNotFinishAllDialog();

    void showSubmitShowLoadingDialog();

    void showSubmitHideLoadingDialog();

    void showCommitAllTaskError();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String desc);

    /** 本类题提交后的得分 */
    void showScoreView(int totalScore, String category, String resultId, boolean isRedo,
                       boolean isCompleteAll, boolean isOpenQuestion);
}
