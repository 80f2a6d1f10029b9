package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

/**
 * 作文编辑页：批改结果、提交结果和作业状态
 */
public interface XSEditCompositionUIOption extends IUIOption {

    /**
     * 批改有错误：打开批改预览
     */
    void spotResult(String score, String result, String warrantId);

    void showMsg(String msg);

    /**
     * 没有错误的作文已提交
     */
    void startCorrectEndPager(String engineBack);

    void showEdit(boolean canEdit);

    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * 作文作业已提交
     */
    void submitWorkComplete(CompositionWorkDataEntity entity);

    void showWorkDeleteDialig();

    void showWorkRedoDialig(String msg);
}
