package com.galnerex.interactive.ui.adapter;

import android.widget.TextView;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 任务详情页的一类题：名称，作业时显示是否已完成
 */
public class XSInteractiveItemDelegate implements ItemDelegate<XSInteractiveItemEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_interactive_category;
    }

    @Override
    public void handlerWayForItem(XSInteractiveItemEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_interactive_category_name, item.name);
        TextView stateTv = holder.getView(R.id.id_interactive_category_state);
        if (item.categoryBean == null) {
            stateTv.setText("");
        } else if (item.categoryBean.state == 1) {
            stateTv.setText(R.string.ssound_txt_state_done);
            stateTv.setTextColor(StringResFormatter.getColor(R.color.ssound_color_009500));
        } else {
            stateTv.setText(R.string.ssound_txt_state_todo);
            stateTv.setTextColor(StringResFormatter.getColor(R.color.ssound_color_777777));
        }
    }
}
