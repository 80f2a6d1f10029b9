package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情里课文的标题行
 */
public class XSTextArticleTitleDelegate implements ItemDelegate<XSTextArticleTitleEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail_title;
    }

    @Override
    public void handlerWayForItem(XSTextArticleTitleEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_answer_detail_title, item.title);
    }
}
