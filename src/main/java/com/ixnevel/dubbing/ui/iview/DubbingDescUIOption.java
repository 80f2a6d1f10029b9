package com.ixnevel.dubbing.ui.iview;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;

/**
 * 配音作业说明页（看视频配音）
 */
public interface DubbingDescUIOption extends IUIOption {

    void showLoadingDialog();

    void closeLoadingDialog();

    /**
     * @param topic 话题，每个后面带一个空格
     */
    void showVideoText(String title, String topic, String videoDesc);

    /**
     * @param isEnd 1 为配音比赛已结束，desc 为结束说明
     */
    void showDubbingTimeOut(int isEnd, String desc);

    /**
     * @param orgPath 原视频（本地已缓存时为本地路径）
     */
    void showVideoView(String orgPath, String imgpath);

    /**
     * 打开配音页
     */
    void startDubbingListActivity(VideoDubbingEntity videoDubbingEntity);
}
