package com.galnerex.task.ui.adapter.tasks;

import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutConfig;
import unnamed.ItemDelegate;

/**
 * 作业首页的空布局：今天没有作业时显示配置里的文字
 */
public class TaskEmptyDelegate implements ItemDelegate<EmptyLayoutConfig> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_task_empty;
    }

    @Override
    public void handlerWayForItem(EmptyLayoutConfig config, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_task_empty_tv, holder.getItemView().getContext().getString(config.emptyTextRes));
    }
}
