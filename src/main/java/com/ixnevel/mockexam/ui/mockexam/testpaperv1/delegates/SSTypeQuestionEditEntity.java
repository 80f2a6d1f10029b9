/*
 * Holds the data for an editable answer row: problem id, heading title, current answer text,
 * whether editing is enabled, an optional video URL and the presenter. instance builds one from
 * the presenter and raw strings. Equality and hash are both based on id and title.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 编辑题目类型
 */
public class SSTypeQuestionEditEntity extends SSTypeEntity {
    public int id;
    public boolean enable;
    public String title;
    /**
     * Starts empty so the EditText gets "" rather than null on the first bind.
     */
    public String answer = "";
    public String videoUrl;
    public TPCorePresenter presenter;

    public static SSTypeQuestionEditEntity instance(TPCorePresenter presenter, String title, String problemId, String videoUrl) {
        SSTypeQuestionEditEntity entity = new SSTypeQuestionEditEntity();
        entity.presenter = presenter;
        entity.title = title;
        entity.videoUrl = videoUrl;
        // problemId must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        entity.id = Integer.parseInt(problemId);
        entity.enable = true;
        return entity;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal entities hash alike; title must be non-null
        // here.
        return id + title.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null titles as equal. Objects of other types fall back to
        // Object equality.
        if (obj != null && obj instanceof SSTypeQuestionEditEntity) {
            SSTypeQuestionEditEntity entity = (SSTypeQuestionEditEntity) obj;
            return entity.id == id && TextUtils.equals(entity.title, title);
        }
        return super.equals(obj);
    }
}
