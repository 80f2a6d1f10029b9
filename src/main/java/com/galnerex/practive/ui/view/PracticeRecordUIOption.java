package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

/**
 * 练习记录页面，由 PracticeRecordPresenter 分页驱动
 */
public interface PracticeRecordUIOption extends IUIOption {

    /**
     * isRefresh 为 true 时替换列表，否则追加
     */
    void notifyRecordList(boolean isRefresh, List<PracticeRecordEntity.PracticeRecordItemBean> data);

    /**
     * 一次请求结束（成功、失败或没有下一页）
     */
    void complete();

    void showLoadDataError();
}
