package com.ixnevel.pay.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.XSDescDelegate;
import com.ixnevel.pay.delegate.XSGoodsDetailDelegate;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DialogFactory;
import unnamed.ItemDelegate;

/**
 * 会员中心（/pay/activity_vip_center）：选套餐下单去支付，或输入卡密兑换会员；右上角进入我的订单
 */
public class XSVipCenterActivity extends XSBaseActivity<XSVipCenterPresenter> implements XSVipCenterUIOption {

    private SToolBar mToolBar;
    private RecyclerView mRecyclerView;
    private MultiItemStatusAdapter mAdapter;
    private EditText mCardPwdView;
    private Button mCardExchangeView;
    private Button mGoPayView;

    @Override
    public XSVipCenterPresenter getPresenter() {
        return new XSVipCenterPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_vip_center;
    }

    @Override
    public String getPageName() {
        return "VipCenter";
    }

    @Override
    public void onInitView() {
        mToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mCardPwdView = (EditText) findViewById(R.id.et_card_pwd);
        mCardExchangeView = (Button) findViewById(R.id.bt_card_exchange);
        mGoPayView = (Button) findViewById(R.id.bt_go_pay);
        mAdapter = new MultiItemStatusAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(XSGoodsDetailEntity.class, new XSGoodsDetailDelegate());
        map.put(XSDescEntity.class, new XSDescDelegate());
        mAdapter.addItemDelegate(map);
        mRecyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitListener() {
        mToolBar.setLeftClickListener(v -> finish());
        mToolBar.setRightClickListener(v -> startActivity(new Intent(this, XSOrderListActivity.class)));
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
                if (item instanceof XSGoodsDetailEntity) {
                    mCoreHandler.setItemPackage(position);
                }
            }

            @Override
            public void onLongClick(View view, BaseRecyclerAdapter.ViewHolder holder, Object item, int position) {
            }
        });
        mGoPayView.setOnClickListener(v -> mCoreHandler.makeOrder());
        mCardExchangeView.setOnClickListener(v -> mCoreHandler.checkCardInfo(mCardPwdView.getText().toString().trim()));
    }

    @Override
    public void getData() {
        mCoreHandler.getPackageData();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 会员信息刷新后重新拉取套餐
        if (event.eventType == 50000100) {
            mCoreHandler.resetData();
            mCoreHandler.getPackageData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayHelper.onXiaoMiActivityForResult(requestCode, resultCode, data);
    }

    @Override
    public void showPackageDetail(List data) {
        mAdapter.clear();
        mAdapter.addAll(data);
    }

    @Override
    public void notifyItem(int index) {
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void changeGoPayStatus(boolean enable) {
        mGoPayView.setEnabled(enable);
    }

    @Override
    public void jumpPayPager(String orderNumber, String orderName, String orderPrice) {
        XSPayActivity.startActivity(this, orderNumber, orderPrice, orderName);
    }

    @Override
    public void startXiaoMiActivity(String productName, String orderId, String fee) {
        PayHelper.startXiaoMiActivity(this, productName, orderId, fee);
    }

    @Override
    public void showMakeSureDialog(String cardPwd, String goodName) {
        DialogFactory.createConfirmBuilder(this)
                .setTitle("卡密兑换")
                .setMessage("确定用卡密 " + cardPwd + " 兑换“" + goodName + "”吗？")
                .setPositiveButton("兑换", (dialog, which) -> mCoreHandler.cardPay(cardPwd))
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    @Override
    public void showErrorTip(String msg) {
        DialogFactory.createTipDialogBuilder(this)
                .setTitle("提示")
                .setMessage(msg)
                .setSingleButton("知道了", null)
                .create()
                .show();
    }

    @Override
    public void paySuccess() {
        ToastUtils.showShort("兑换成功");
        mCardPwdView.setText("");
        PayHelper.paySuccess();
    }

    @Override
    public void toastInfo(String info) {
        ToastUtils.showShort(info);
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
