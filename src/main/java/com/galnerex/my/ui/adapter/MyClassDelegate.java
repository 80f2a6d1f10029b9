package com.galnerex.my.ui.adapter;

import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassDetailEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 我的班级：一行信息（名称 + 值）
 */
public class MyClassDelegate implements ItemDelegate<MyClassDetailEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_my_class_detail;
    }

    @Override
    public void handlerWayForItem(MyClassDetailEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_my_class_detail_name, holder.getRootView().getContext().getString(item.nameRes));
        holder.setText(R.id.id_my_class_detail_value, item.value);
    }
}
