package com.galnerex.interactive.netcheck.view;

import com.galnerex.interactive.netcheck.adapter.NetCheckEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 网络检测页面，由 NetCheckPresenter 驱动；六个检测项的结果写在各自的行里
 */
public interface NetCheckUIOption extends IUIOption {

    void showData(List<NetCheckEntity> list);

    /**
     * 第 index 行的结果变了
     */
    void notifyItem(int index);

    /**
     * 检测进度，0 到 100
     */
    void notifyProgress(String progress);

    void showNetCheckSuccess();

    void showNetCheckFailed();
}
