package com.galnerex.composition.entity;

/**
 * 作文作业详情中的一项：题目文字与题目图片
 */
public class CompositionWorkDetailEntity {
    public String qname;
    public String pic;

    public static CompositionWorkDetailEntity create(String qname, String pic) {
        CompositionWorkDetailEntity entity = new CompositionWorkDetailEntity();
        entity.qname = qname;
        entity.pic = pic;
        return entity;
    }
}
