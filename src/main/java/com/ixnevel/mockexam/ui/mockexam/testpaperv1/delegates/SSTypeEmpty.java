package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * description: 不显示的条目，占一行空布局
 */
public class SSTypeEmpty implements ItemDelegate<SSTypeEmptyEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity item, BaseRecyclerAdapter.ViewHolder holder, int postion) {
    }
}
