package com.galnerex.practive.adapter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * 练习列表的适配器：教材行、单元行、课程行，单元展开时把课程插到单元行之后
 */
public class PracticeAdapter extends BaseRecyclerAdapter {

    public List<Object> getList() {
        return mTList;
    }

    public void addAll(List<?> list, int index) {
        mTList.addAll(index, list);
        notifyItemRangeInserted(index, list.size());
    }
}
