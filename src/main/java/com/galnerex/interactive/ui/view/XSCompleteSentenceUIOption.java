package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 填空 / 完成句子 / 翻译答题页（XSCompleteSentencePresenter 驱动）
 */
public interface XSCompleteSentenceUIOption extends IUIOption {

    void showCenterTitle(String centerTitle);

    /** 第 current 题（从 1 起）/ 共 total 题 */
    void refreshProcess(int total, int current);

    void showCompletionPage(XSInteractiveItemCompleteSentenceEntity entity);

    void showNextQuestionView(int currentPosition, int totalSize);

    void scrollToPosition(int index);

    void showBtnNextTxt();

    void showBtnCompleteTxt();

    /** 作答已保存（或未作答），切到下一题 / 上一题 */
    void switchPage(boolean next);

    void showDialog();

    void dismissDialog();

    void showWorkDeleteDialog();
}
