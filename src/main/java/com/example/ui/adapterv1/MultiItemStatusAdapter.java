package com.example.ui.adapterv1;

import android.util.Pair;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutConfig;
import unnamed.EmptyLayoutView;

/**
 * 带状态布局的多类型列表适配器：setDefaultState 之后，没有数据时显示默认的空布局。
 */
public class MultiItemStatusAdapter extends BaseRecyclerAdapter {

    public void setDefaultState() {
        setEmptyLayout(Pair.create(EmptyLayoutConfig.create(), EmptyLayoutView.createNormalRecordRecordEmpty()));
    }
}
