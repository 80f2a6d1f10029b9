package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * 配音视频筛选条件：学段与类型，各自第一项为“全部”
 */
public class StudySectionEntity {

    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
