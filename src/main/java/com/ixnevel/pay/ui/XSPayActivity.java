package com.ixnevel.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSPayTypeDelegate;
import com.ixnevel.pay.pay.PayManager;
import com.ixnevel.pay.ui.presenter.XSPayPresenter;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 支付订单：显示订单号、价格、商品名，选支付方式后取支付参数调起微信或支付宝
 */
public class XSPayActivity extends XSBaseActivity<XSPayPresenter> implements XSPayUIOption {

    private SToolBar mToolBar;
    private TextView mOrderNumberView;
    private TextView mOrderPriceView;
    private TextView mOrderNameView;
    private RecyclerView mRecyclerView;
    private MultiItemStatusAdapter mAdapter;
    private Button mPayView;

    public static void startActivity(Activity activity, String orderNumber, String orderPrice, String orderName) {
        Intent intent = new Intent(activity, XSPayActivity.class);
        intent.putExtra("xspayactivity_order_number", orderNumber);
        intent.putExtra("xspayactivity_order_price", orderPrice);
        intent.putExtra("xspayactivity_order_name", orderName);
        activity.startActivity(intent);
    }

    @Override
    public XSPayPresenter getPresenter() {
        return new XSPayPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_pay;
    }

    @Override
    public String getPageName() {
        return "Pay";
    }

    @Override
    public void onInitView() {
        mToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mOrderNumberView = (TextView) findViewById(R.id.tv_order_number);
        mOrderPriceView = (TextView) findViewById(R.id.tv_order_price);
        mOrderNameView = (TextView) findViewById(R.id.tv_order_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mPayView = (Button) findViewById(R.id.bt_pay);
        mAdapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(XSPayTypeEntity.class, new XSPayTypeDelegate());
        mAdapter.addItemDelegate(map);
        mRecyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(v -> finish());
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                mCoreHandler.changeItemStatus(position);
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mPayView.setOnClickListener(v -> mCoreHandler.getPayInfo());
    }

    @Override
    public void getData() {
        mCoreHandler.initViewText();
        mCoreHandler.getPayType();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void initViewText(String orderNumber, String orderPrice, String orderName) {
        mOrderNumberView.setText(orderNumber);
        mOrderPriceView.setText(orderPrice);
        mOrderNameView.setText(orderName);
    }

    @Override
    public void showPaytypeList(List<XSPayTypeEntity> data) {
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public void notifyItem(int index) {
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void wxPay(String data) {
        PayManager.WXPay(this, data);
    }

    @Override
    public void aliPay(String orderInfo) {
        PayManager.ALiPay(this, null, orderInfo);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showDialog(String info) {
        DialogUtilsV1.showLoadingDialog(this, info);
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }
}
