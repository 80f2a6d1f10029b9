package com.galnerex.practive.ui.view;

import com.galnerex.practive.adapter.delegate.TextDetailLessonEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 同步练习（按题型的单元、课程列表）页面，由 SynPracticePresenter 驱动：点课程后检查空间和网络，
 * 下载音频，再进入该题型的练习
 */
public interface SynPracticeUIOption extends IUIOption {

    void showUIAllDetails(List<Object> list);

    void showUINoNet();

    void showEmptyContent();

    void showSpaceNoEnoughDialog();

    void showNoNetToast();

    /**
     * 不是 WI-FI 时确认是否下载
     */
    void showMakeSureDownloadDialog(TextDetailLessonEntity data);

    /**
     * 下载音频的加载框
     */
    void showLoadingDialog();

    void dismissLoadingDialog();

    /**
     * 已下载数/总数，例如 "3/10"
     */
    void downloadProgress(String progress);

    void showDownloadAudioFailed();

    /**
     * 读取练习内容的加载框
     */
    void showLoadingDataDialog();

    void dismissLoadingDataDialog();
}
