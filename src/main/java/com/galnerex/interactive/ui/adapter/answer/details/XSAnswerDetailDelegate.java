package com.galnerex.interactive.ui.adapter.answer.details;

import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 答题详情里笔试题（选择、完成句子……）的一题：题目、我的答案、正确答案
 */
public class XSAnswerDetailDelegate implements ItemDelegate<XSAnswerDetailEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(XSAnswerDetailEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.contentTv, item.getQname());
        holder.setText(R.id.symbolTv, StringResFormatter.getString(R.string.ssound_txt_my_answer, item.getMy_answer()));
        holder.setText(R.id.senceTv, StringResFormatter.getString(R.string.ssound_txt_right_answer, item.getRight_answer()));
        holder.setText(R.id.scoreTv, "");
        holder.setVisible(R.id.playRp, false);
        holder.setVisible(R.id.myRp, false);
    }
}
