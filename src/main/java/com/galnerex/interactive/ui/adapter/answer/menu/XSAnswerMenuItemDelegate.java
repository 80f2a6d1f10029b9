package com.galnerex.interactive.ui.adapter.answer.menu;

import android.widget.TextView;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 答题卡的一格：题号（整类一格时显示“全部”），已作答的着色
 */
public class XSAnswerMenuItemDelegate implements ItemDelegate<XSAnswerMenuItemEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_menu;
    }

    @Override
    public void handlerWayForItem(XSAnswerMenuItemEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        TextView indexTv = holder.getView(R.id.id_answer_menu_index);
        indexTv.setText(item.index == 0 ? "全部" : String.valueOf(item.index));
        indexTv.setTextColor(StringResFormatter.getColor(item.isFinish ? R.color.ssound_white : R.color.ssound_color_333333));
        indexTv.setBackgroundColor(StringResFormatter.getColor(item.isFinish ? R.color.ssound_colorPrimary : R.color.ssound_color_f6f6f6));
        holder.setText(R.id.id_answer_menu_state, StringResFormatter.getString(item.isFinish
                ? R.string.ssound_txt_state_done : R.string.ssound_txt_state_todo));
    }
}
