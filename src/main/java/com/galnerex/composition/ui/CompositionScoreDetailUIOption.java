package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CorrectResultEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

/**
 * 作文作业成绩详情页：题目、得分、批改内容与重做
 */
public interface CompositionScoreDetailUIOption extends IUIOption {

    /**
     * @param answer 参考范文
     * @param redo   1 可以重做
     */
    void showCompositionDetail(String pic, String qname, String answer, String score, String memo, String title, int redo);

    void showCompositionListData(List<CorrectResultEntity> list);

    void showErrorByCard(List<CorrectResultEntity> list);

    void notifyListData();

    void showCard();

    void autoUpCard(CorrectResultEntity entity);

    void showRedoSuccess(XSRedoEntity entity, String category);

    void showWorkDeleteDialog();

    void showLoadingDialog();

    void dismissLoadingDialog();
}
