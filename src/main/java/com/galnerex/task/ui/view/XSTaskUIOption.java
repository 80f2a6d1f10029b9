package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * 作业首页（XSTaskFragment）交给 XSTaskPresenter 的界面操作
 */
public interface XSTaskUIOption extends IUIOption {

    /**
     * 显示已开始的作业；isFirst 为 true 时替换列表，否则追加
     */
    void showAllTasksView(boolean isFirst, List<XSUnFinishAppWorkListEntity.StartedBean> models);

    void showCompostion(boolean isShow, boolean isShowEnglishGuide);

    /**
     * 有未开始的作业（按日期分组）
     */
    void showHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList);

    void showLoadDataError();

    /**
     * 学生没有班级
     */
    void showNoClassView();

    void showNoWorksView();

    void showRefreshComplete();
}
