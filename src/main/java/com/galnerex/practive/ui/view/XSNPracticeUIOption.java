package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

import java.util.List;

/**
 * 自主练习列表（当前教材、单元、课程）页面，由 NPracticePresenter 驱动
 */
public interface XSNPracticeUIOption extends IUIOption {

    /**
     * 同步课堂模式下，在教材行之后加入同步练习的入口
     */
    void addSyncClassInfo(List<Object> datas, TextBookInfo textBookInfo);

    /**
     * 显示教材行和各单元
     */
    void showUIAllDetails(List<Object> list);

    /**
     * 还没有选择教材
     */
    void showUINotChooseTextBook();

    void showUINoNet();
}
