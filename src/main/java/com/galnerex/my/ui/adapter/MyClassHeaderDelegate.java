package com.galnerex.my.ui.adapter;

import android.widget.ImageView;

import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassHeaderEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 我的班级：头部一行
 */
public class MyClassHeaderDelegate implements ItemDelegate<MyClassHeaderEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_my_class_header;
    }

    @Override
    public void handlerWayForItem(MyClassHeaderEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        ImageView iconView = holder.getView(R.id.id_my_class_header_icon);
        iconView.setImageResource(item.iconRes);
        holder.setText(R.id.id_my_class_header_name, item.className);
    }
}
