package com.galnerex.my.ui.adapter;

import unnamed.BaseRecyclerAdapter;

/**
 * 我的班级列表：头部、信息行或空班级行，由各自的委托绑定
 */
public class MyClassAdapter extends BaseRecyclerAdapter {

    public void add(Object item) {
        mTList.add(item);
        notifyDataSetChanged();
    }

    /**
     * 插到 position 处，后面的行往后移
     */
    public void add(Object item, int position) {
        mTList.add(position, item);
        notifyDataSetChanged();
    }
}
