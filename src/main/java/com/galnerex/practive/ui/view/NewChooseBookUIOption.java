package com.galnerex.practive.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

/**
 * 选择教材页面：左边教材版本，右边选中版本的年级课本，由 NewChooseBookPresenter 驱动
 */
public interface NewChooseBookUIOption extends IUIOption {

    void showList(List<NewChooseBookEntity.VersionPeriodInfoBean> leftList,
                  List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList);

    /**
     * 左边从 last 切到 now，右边换成 now 的年级课本
     */
    void switchLeftList(int last, int now, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> rightList);

    void showNetError();

    void showEmpty();

    void dismissLoadingDialog();

    /**
     * 教材已选好，关闭页面
     */
    void closeUI();
}
