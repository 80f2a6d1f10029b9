package com.galnerex.interactive.ui.wroogbook.entity;

import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;

/**
 * 错题详情里选择题的一行：题目、选项与我选的答案（bean.mySelectAnswer）；isListen 为听力选择
 */
public class WroogBookDetailListenEntity {

    public boolean isListen;
    public WroogBookDetailEntity.QuantionBean bean;

    public WroogBookDetailListenEntity(boolean isListen, WroogBookDetailEntity.QuantionBean bean) {
        this.isListen = isListen;
        this.bean = bean;
    }
}
