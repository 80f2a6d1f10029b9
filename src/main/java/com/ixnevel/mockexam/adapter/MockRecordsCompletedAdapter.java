package com.ixnevel.mockexam.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 模考记录：已完成的试卷，每行是试卷名称、交卷日期和得分（scoreStatus 为 0 时显示出分中）
 */
public class MockRecordsCompletedAdapter extends MockStateAdapter<MockExamRecordsEntity> {

    public MockRecordsCompletedAdapter(Activity activity, List<MockExamRecordsEntity> data) {
        super(activity, data);
    }

    public void refreshUIAccordingToTheCorrectState(int state, List<MockExamRecordsEntity> list, RecyclerView recyclerView) {
        showData(state, list, recyclerView);
    }

    @Override
    protected int getItemLayout(int position) {
        return R.layout.ssound_item_mock_records;
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolder holder, int position) {
        MockExamRecordsEntity entity = mData.get(position);
        holder.setText(R.id.id_record_name, entity.name);
        holder.setText(R.id.id_record_date, entity.exaEnddate);
        holder.setText(R.id.id_record_score, scoreText(entity));
    }

    /**
     * 得分一栏：出分中或得分
     */
    protected String scoreText(MockExamRecordsEntity entity) {
        return entity.scoreStatus == 0
                ? mContext.getString(R.string.ssound_txt_mock_record_scoring)
                : mContext.getString(R.string.ssound_txt_mock_record_score, entity.score);
    }
}
