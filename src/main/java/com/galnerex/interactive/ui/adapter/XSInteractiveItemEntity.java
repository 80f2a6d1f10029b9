package com.galnerex.interactive.ui.adapter;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.List;

/**
 * 任务详情页的一类题（单词、句子、课文……）；作业带 categoryBean（完成状态），练习带 lessonId 和要下载的音频 proLoads
 */
public class XSInteractiveItemEntity {

    public int category;
    public String name;
    public XSUnFinishWorkDetailEntity.CategoryBean categoryBean;
    public String lessonId;
    public List<String> proLoads;

    /**
     * 练习取题目内容时的 type 参数：题型编号
     */
    public String getCategoryType() {
        return String.valueOf(category);
    }
}
