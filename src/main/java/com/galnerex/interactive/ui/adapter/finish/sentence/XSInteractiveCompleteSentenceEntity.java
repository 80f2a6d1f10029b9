package com.galnerex.interactive.ui.adapter.finish.sentence;

import java.util.List;

/**
 * 填空/完成句子一类题的作答（答题卡由答题页以 JSON 交来）
 */
public class XSInteractiveCompleteSentenceEntity {

    public List<XSInteractiveItemCompleteSentenceEntity> list;
}
