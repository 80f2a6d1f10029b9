package com.galnerex.interactive.ui.wroogbook.adapter;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookListTimeEntity;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 错题本列表的两种行：日期行（WroogBookListTimeEntity）与错题行（题干 desc）
 */
public class WroogBookListDelegate implements ItemDelegate<Object> {

    @Override
    public int getItemType(List<?> list, int position) {
        return list.get(position) instanceof WroogBookListTimeEntity ? R.layout.ssound_item_wroog_book_time
                : R.layout.ssound_item_wroog_book_question;
    }

    @Override
    public void handlerWayForItem(Object item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        if (item instanceof WroogBookListTimeEntity) {
            holder.setText(R.id.id_wroog_book_time, ((WroogBookListTimeEntity) item).time);
        } else {
            holder.setText(R.id.id_wroog_book_question, ((ErrorListEntity.ContentBean.DayQuestionBean) item).desc);
        }
    }
}
