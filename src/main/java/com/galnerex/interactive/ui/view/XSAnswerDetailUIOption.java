package com.galnerex.interactive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题详情（XSAnswerDetailsPresenter 驱动）
 */
public interface XSAnswerDetailUIOption extends IUIOption {

    /** 单词、句子、课文、听写、开放题的条目 */
    void showAllWordsData(ArrayList<Object> beans);

    void showRolePlayDetails(ArrayList<Object> beans);

    void showDetailSingleChoose(List<XSAnswerDetailEntity> entities);

    void showLoadDataError();

    /** 播放原音时列表不能滚动 */
    void makeUnScrollable();

    void makeCanScrollable();

    void showFileLoadDialog();

    void showFileLoadSuccessTips();

    void showFileLoadErrorTips();
}
