package com.galnerex.task.ui.adapter.tasks;

import com.galnerex.task.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 作业首页的列表适配器。数据第一次回来之前处于首次加载状态（什么也不显示），
 * showEmpty 之后列表为空才显示空布局；学生没有班级时只显示一条“没有班级”的提示。
 */
public class XSTaskAdapter extends BaseRecyclerAdapter {

    public XSTaskAdapter() {
        mIsFirstLoading = true;
    }

    /**
     * 结束首次加载状态：此后列表为空时显示空布局
     */
    public void showEmpty() {
        mIsFirstLoading = false;
        notifyDataSetChanged();
    }

    /**
     * 只显示“没有班级”的提示
     */
    public void showNoClass() {
        mIsFirstLoading = false;
        mTList.clear();
        mTList.add(new NoClassEntity());
        notifyDataSetChanged();
    }

    public boolean isEmptyData() {
        return mTList.isEmpty();
    }

    /**
     * “没有班级”提示这一行的条目
     */
    public static class NoClassEntity {
    }

    /**
     * “没有班级”提示这一行
     */
    public static class NoClassDelegate implements ItemDelegate<NoClassEntity> {

        @Override
        public int getItemType(List<?> list, int position) {
            return R.layout.ssound_item_task_no_class;
        }

        @Override
        public void handlerWayForItem(NoClassEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        }
    }
}
