package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;

import java.util.List;

/**
 * 角色扮演预览（XSRolePlayPreviewPresenter 驱动）
 */
public interface XSRolePlayPreviewUIOption extends IUIOption {

    void ShowPreviewDatas(List<RolePlayItem> mDatas);

    /** 滚到 position 并锁住滚动；isNext 下一步按钮是否可点 */
    void makeItemVisible(int position, boolean isNext);

    void makeItemScrollable(int position);

    void showRefreshItem(int position, RolePlayItem entity);

    void showSaveQuestionDialog();

    void closeSaveQuestionDialog();

    /** 保存（或提交）成功 */
    void showCacheQuestionSuccess(int score, String recordId, String memo, boolean hasSaved, boolean isPractice);

    void showFileDownLoading();

    void showFileDownLoadingError();

    void showFileDownLoadingSuccess();

    /** 同步练习提交后的成绩 */
    void startResults(PracticeSubmitEntity entity);

    void finishPage();

    void showSubmitAllTaskErrorByNet();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String continueCode);

    void showErrorInfo(String error);

    void scrollSpecialPosition(int position);
}
