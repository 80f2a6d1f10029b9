package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 答题详情里角色扮演一段对话的标题行
 */
public class SentenceLessonDelegate implements ItemDelegate<SentenceLessonEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail_title;
    }

    @Override
    public void handlerWayForItem(SentenceLessonEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_title, StringResFormatter.getString(R.string.ssound_txt_answer_detail_section, item.index + 1));
    }
}
