package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;

import java.util.List;

/**
 * 单词/句子/课文作答预览页（XSWordPreviewPresenter 驱动）
 */
public interface XSWordPreviewUIOption extends IUIOption {

    void showPreviewList(List<XSWordPreviewEntity> list);

    void setItemVisible(int position);

    void scrollSpecialPosition(int position);

    void setScrollEnable(boolean enable);

    void setButtonEnable(boolean enable);

    void showErrorInfo(String msg);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showNoEnoughSpaceDialog();

    void ShowSubmitAnswerLoading();

    void showSubmitAnswerComplete();

    void dimissDialog();

    void showSubmitAllTaskError();

    void showSubmitAllTaskErrorByNet();

    void showWorkDeleteDialig();

    void showWorkRedoDialig(String reason);

    /** 课文：进入下一遍（或同一遍重新）作答 */
    void startPreview(JobCacheEntity cache, boolean reload);

    void updateSubmitText(int all, int cur, boolean needRecommit);

    /** 本类题提交后的得分 */
    void showSuccessScoreDialog(String category, String resultId, int score, boolean isRedo, boolean isAllComplete);

    /** 同步练习提交后的结果页 */
    void startResults(PracticeSubmitEntity entity);
}
