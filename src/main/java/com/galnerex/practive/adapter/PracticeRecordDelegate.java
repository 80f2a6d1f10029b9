package com.galnerex.practive.adapter;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 一条练习记录：练习名称、时间和得分，点击打开该次练习的记录详情
 */
public class PracticeRecordDelegate implements ItemDelegate<PracticeRecordEntity.PracticeRecordItemBean> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_practice_record;
    }

    @Override
    public void handlerWayForItem(PracticeRecordEntity.PracticeRecordItemBean item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_practice_record_title_tv, item.title);
        holder.setText(R.id.id_practice_record_time_tv, item.created);
        holder.setText(R.id.id_practice_record_score_tv, StringResFormatter.getString(R.string.ssound_practice_record_score, item.score));
        holder.getItemView().setOnClickListener(v -> CoreRouter.getInstance().jumpToTaskRecordDetail(
                v.getContext(), item.recordId, item.category, item.score, item.memo));
    }
}
