package com.galnerex.composition.entity;

import java.util.List;

/**
 * 批改引擎返回的一处错误：[错误类型, 位置(单个或多个词的序号), 改正文字, 备用改正文字]。
 * 按在句中的位置排序
 */
public class CompositionErrorItemEntity implements Comparable<CompositionErrorItemEntity> {
    public String type;
    /**
     * 单个位置；多个位置时为 -1
     */
    public int index;
    public List<Integer> indexs;
    public String str3;
    public String str4;

    public CompositionErrorItemEntity(String type, int index, List<Integer> indexs, String str3, String str4) {
        this.type = type;
        this.index = index;
        this.indexs = indexs;
        this.str3 = str3;
        this.str4 = str4;
    }

    private int position() {
        return indexs != null && !indexs.isEmpty() ? indexs.get(0) : index;
    }

    @Override
    public int compareTo(CompositionErrorItemEntity o) {
        return Integer.compare(position(), o.position());
    }
}
