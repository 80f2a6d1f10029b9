package com.ixnevel.pay.ui;

import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSOrderListV1Delegate;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.ui.presenter.XSOrderListPresenter;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.ItemDelegate;

/**
 * 我的订单：列出当前学生的订单（商品、价格、时间、支付状态）
 */
public class XSOrderListActivity extends XSBaseActivity<XSOrderListPresenter> implements XSOrderListUIOption {

    private SToolBar mToolBar;
    private RecyclerView mRecyclerView;
    private MultiItemStatusAdapter mAdapter;

    @Override
    public XSOrderListPresenter getPresenter() {
        return new XSOrderListPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_order_list;
    }

    @Override
    public String getPageName() {
        return "OrderList";
    }

    @Override
    public void onInitView() {
        mToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mAdapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(XSOrderListV1Entity.class, new XSOrderListV1Delegate());
        mAdapter.addItemDelegate(map);
        mAdapter.setDefaultState();
        mRecyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void getData() {
        mCoreHandler.getOrderListData();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showData(List<XSOrderListV1Entity> data) {
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(this, "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }
}
