package com.galnerex.my.ui.adapter;

import com.galnerex.mrouter.CoreRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.entity.MyClassEmptyEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 我的班级：还没有班级，点“加入班级”去输入班级编号
 */
public class MyClassEmptyDelegate implements ItemDelegate<MyClassEmptyEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_my_class_empty;
    }

    @Override
    public void handlerWayForItem(MyClassEmptyEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.getView(R.id.id_my_class_empty_add).setOnClickListener(v ->
                CoreRouter.getInstance().myActivitySettingAddClass());
    }
}
