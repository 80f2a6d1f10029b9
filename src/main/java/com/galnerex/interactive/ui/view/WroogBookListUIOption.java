package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本 / 收藏本列表（WroogBookListPresenter 驱动）
 */
public interface WroogBookListUIOption extends IUIOption {

    /** 日期行、错题行与空布局；isRefresh 为 true 时替换原有列表 */
    void showList(List list, boolean isRefresh);

    void setScrollEnable(boolean scrollEnable);

    void showLoadingDialog();

    void dismissLoadingDialog();

    /** 打开错题详情：全部错题的 id 与当前是第几道 */
    void startWroogDetailActivity(ArrayList<DetailIdInfoEntity> detailIdList, int position, boolean isWroog);
}
