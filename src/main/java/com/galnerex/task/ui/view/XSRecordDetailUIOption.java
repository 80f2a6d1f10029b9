package com.galnerex.task.ui.view;

import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;

import java.util.List;

/**
 * 作业记录详情交给 XSRecordDetailPresenter 的界面操作
 */
public interface XSRecordDetailUIOption extends IUIOption {

    void closeDataLoading();

    void closeLoadingDialog();

    /**
     * 配音作业的两个视频已在本地，打开配音详情
     */
    void jumpDubbingDetail(VideoDubbingInfoEntity entity);

    void showDataLoading();

    void showDatas(XSCompleteWorkScoreDetailEntity data);

    /**
     * 练习的成绩：按顺序的条目（成绩头、详情、备注）
     */
    void showDatasForPractice(List<Object> datas);

    void showLoadDataComplete();

    void showLoadDataError();

    void showLoadingDialog(String text);

    void showRedoSuccess(XSRedoEntity data);

    /**
     * 作业已被老师删除（3001）
     */
    void showWorkDeleteDialog();

    void toast(String msg);
}
