package com.ixnevel.mockexam.adapter;

import android.app.Activity;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.util.List;

/**
 * 模考记录：未完成的试卷，每行是试卷名称和日期（行与已完成的相同，得分一栏为“继续答题”）
 */
public class MockRecordsUnCompletedAdapter extends MockRecordsCompletedAdapter {

    public MockRecordsUnCompletedAdapter(Activity activity, List<MockExamRecordsEntity> data) {
        super(activity, data);
    }

    @Override
    protected String scoreText(MockExamRecordsEntity entity) {
        return mContext.getString(R.string.ssound_txt_mock_record_continue);
    }
}
