package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 选择题答题页（XSChooseAnswerPresenter 驱动）
 */
public interface XSChooseAnswerUIOption extends IUIOption {

    /** 显示一道题：共 totalSize 道，当前第 index 道（从 0 起） */
    void showDataView(XSChooseAnswerItemEntity itemEntity, int totalSize, int index, boolean isSmallQuestion);

    void showBtnNextTxt();

    void showSmallQuestionNextBtn();

    void showBtnCompleteTxt();

    /** 作答已保存（或未作答），切到下一题 / 上一题 */
    void switchPage(boolean isNext);

    void showDialog();

    void dismissDialog();

    void showWorkDeleteDialog();
}
