package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 开放题（口语问答）答题页（XSOpenQuestionPresenter 驱动）
 */
public interface XSOpenQuestionUIOption extends IUIOption {

    /** 画出一页的条目；isLast 是否最后一页 */
    void drawView(List pageList, boolean isLast);

    void notifyItem(int position);

    void setNextTvVisible(boolean nextEnable, boolean isHintImg, boolean isSkip);

    void setScrollEnable(boolean isScrollEnable);

    void showErrorInfo(String err);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showNoEnoughSpaceDialog();

    void showUploadDialog(String msg);

    void dismissUploadDialog();

    void showWorkDeleteDialog();
}
