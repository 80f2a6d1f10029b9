package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;

import java.util.List;

/**
 * 批改预览页：作文内容、纠错卡片与提交
 */
public interface XSCorrectPreUIOption extends IUIOption {

    /**
     * 作文逐词显示的内容
     */
    void showCompositionListData(List<CorrectResultEntity> list);

    /**
     * 纠错卡片（只含错误项）
     */
    void showErrorByCard(List<CorrectResultEntity> list);

    void notifyListData();

    void showCard();

    /**
     * 把该错误对应的卡片移到顶部
     */
    void autoUpCard(CorrectResultEntity entity);

    void showMsg(String message);

    /**
     * 还有未修改的错误，询问是否继续提交
     */
    void showSubmitDialog(String message);

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void startCorrectRecordPager();

    void submitWorkComplete(CompositionWorkDataEntity entity);

    void showWorkDeleteDialig();

    void showWorkRedoDialig(String message);
}
