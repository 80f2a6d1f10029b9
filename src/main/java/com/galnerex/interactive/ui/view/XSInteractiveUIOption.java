package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 任务详情页：一项作业的各类题（XSInteractivePresenter 驱动）
 */
public interface XSInteractiveUIOption extends IUIOption {

    void showLoadSuccessUI(XSInteractiveEntity entity);

    void showLoadCompleteUI();

    void showLoadError();

    /** 题目音频下载中 */
    void showLoadingDialog();

    void dismissLoadingDialog();

    /** 下载进度，如 "3/10" */
    void downloadProgress(String msg);

    void showDownloadAudioFailed();

    void showNoEnoughSpaceDialog();

    /** 非 Wi-Fi 下确认用流量下载 */
    void showMakeSureDownloadDialog(XSInteractiveItemEntity data);

    void showNoNetDialog();

    /** 题目内容加载中 */
    void showLoadingDataDialog();

    void dismissLoadingDataDialog();

    void showWorkDeleteDialog();

    void showWorkRedoDialig(String data);

    /** 各类题都完成时可以提交作业 */
    void showSubmitAble(boolean complete);

    void showSubmitAllComplete(String resultId);

    /** 作业要求：分数要求与重做次数 */
    void showWorkRequireDialog(String resultRequire, String redoCount);
}
