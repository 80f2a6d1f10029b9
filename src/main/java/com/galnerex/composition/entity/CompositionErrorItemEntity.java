package com.galnerex.composition.entity;

import java.util.List;

/**
 * 批改引擎返回的一处错误 [错误的单词, 位置(一个或几个词的序号), 建议, 原因(错误类型)]。按在句中的位置排序
 */
public class CompositionErrorItemEntity implements Comparable<CompositionErrorItemEntity> {
    /**
     * 错误的单词
     */
    public String str3;
    /**
     * 单个位置；位置是数组时为 -1
     */
    public int index;
    public List<Integer> indexs;
    /**
     * 建议（改正的文字）
     */
    public String str4;
    /**
     * 错误类型，如 substitution、insertion
     */
    public String type;

    public CompositionErrorItemEntity(String str3, int index, List<Integer> indexs, String str4, String type) {
        this.str3 = str3;
        this.index = index;
        this.indexs = indexs;
        this.str4 = str4;
        this.type = type;
    }

    private int position() {
        return indexs != null && !indexs.isEmpty() ? indexs.get(0) : index;
    }

    @Override
    public int compareTo(CompositionErrorItemEntity o) {
        return Integer.compare(position(), o.position());
    }
}
