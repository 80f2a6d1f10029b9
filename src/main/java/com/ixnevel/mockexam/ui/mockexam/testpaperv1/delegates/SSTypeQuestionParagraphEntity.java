/*
 * Holds the data for a paragraph question row: title, problem id, picture URL, optional video URL
 * and the presenter used when the video completes. instance fills every field from its arguments.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 段落题目类型
 */
public class SSTypeQuestionParagraphEntity extends SSTypeEntity {
    public String title;
    public String problemId = "";
    public String pic;
    public String videoUrl;
    public TPCorePresenter presenter;

    /**
     * The url argument becomes pic; problemId is replaced by the argument even if that is null.
     */
    public static SSTypeQuestionParagraphEntity instance(TPCorePresenter presenter, String title, String problemId, String url, String videoUrl) {
        SSTypeQuestionParagraphEntity entity = new SSTypeQuestionParagraphEntity();
        entity.title = title;
        entity.presenter = presenter;
        entity.videoUrl = videoUrl;
        entity.problemId = problemId;
        entity.pic = url;
        return entity;
    }
}
