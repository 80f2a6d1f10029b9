package com.ixnevel.corelib.entity;

/**
 * 配音视频筛选条件中的一项
 */
public class StudySectionItemEntity {

    public String id;
    public String name;
    public boolean isSelect;
}
