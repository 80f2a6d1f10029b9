package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;

/**
 * 作业记录列表交给 XSWorkRecordPresenter 的界面操作
 */
public interface XSWorkRecordUIOption extends IUIOption {

    /**
     * 一次加载（成功或失败）结束
     */
    void complete();

    /**
     * 显示一页记录
     */
    void notifyListData(XSFinishWorkList data);

    void showLoadDataError();

    /**
     * 评分中的记录有了新的评分状态
     */
    void showRefreshItem(XSFinishWorkList.DataBean item);
}
