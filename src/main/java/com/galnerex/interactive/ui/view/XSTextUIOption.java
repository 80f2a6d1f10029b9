package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 课文朗读页（XSTextPresenter 驱动）
 */
public interface XSTextUIOption extends IUIOption {

    void setTitleText(String worksName, String chapterName);

    void notifyList(List<XSTextEntity> list);

    void notifyItemChange(int index);

    /** 第 current 篇 / 共 total 篇 */
    void notifyProgress(int current, int total);

    /**
     * 底部状态：0 读完、1 播放原音、2 停止、3 录音中、4 保存失败；isEnd 所有段落已读完
     */
    void setBottomState(int state, boolean isEnd);

    void setRecyclerPosition(int index);

    /** 作答遍数提示：要求 totalTime 遍，当前第 currentTime 遍 */
    void showTimer(int totalTime, int currentTime);

    void showErrorInfo(String errorInfo);

    void showReEvalNumDialog(int currentEvalTime, int evalSize);

    void reEvalComplete(String netResult);

    void clossDialog();

    void showWorkDeleteDialog();

    void startPreview(PreviewCacheEntity entity);
}
