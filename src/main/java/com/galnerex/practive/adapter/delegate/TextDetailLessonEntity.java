package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.SynPracticePresenter;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;

/**
 * 单元展开后的一节课
 */
public class TextDetailLessonEntity {

    public TextBookDetail textBookDetail;
    public TextBookDetail.LessonsBean lessonsBean;
    /**
     * 所属单元的序号，从 1 开始
     */
    public int parentPos;
    /**
     * 版本 + 课本 + 单元，例如 "V2 Book A-Unit 1"
     */
    public String fullName;
    /**
     * true：进入这节课的互动练习（各题型）；false：直接下载并进入一个题型
     */
    public boolean isSynClass;
    /**
     * 同步练习列表里的课程由它下载并进入练习
     */
    public SynPracticePresenter presenter;
}
