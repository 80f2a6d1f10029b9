package com.galnerex.interactive.ui.adapter.finish.sentence;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * 填空/完成句子一类题的作答（答题卡由答题页以 JSON 交来）：题目 contentDatas 与逐题的作答 list（下标一一对应）
 */
public class XSInteractiveCompleteSentenceEntity {

    public String title;
    public int category;
    public String resultId;
    public int totalSize;
    public List<XSFinishSentenceEntity> contentDatas;
    public List<XSInteractiveItemCompleteSentenceEntity> list;
}
