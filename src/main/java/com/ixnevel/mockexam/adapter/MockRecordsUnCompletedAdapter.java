package com.ixnevel.mockexam.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 模考记录：未完成的试卷，每行是试卷名称和日期
 */
public class MockRecordsUnCompletedAdapter extends MockStateAdapter<MockExamRecordsEntity> {

    public MockRecordsUnCompletedAdapter(Activity activity, List<MockExamRecordsEntity> data) {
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
        holder.setText(R.id.id_record_score, mContext.getString(R.string.ssound_txt_mock_record_continue));
    }
}
