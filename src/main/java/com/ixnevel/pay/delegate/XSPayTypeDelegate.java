package com.ixnevel.pay.delegate;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.pay.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 支付页的一种支付方式：平台 "1" 微信，"2" 支付宝，选中的打勾
 */
public class XSPayTypeDelegate implements ItemDelegate<XSPayTypeEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_pay_type;
    }

    @Override
    public void handlerWayForItem(XSPayTypeEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.tv_pay_type_name, TextUtils.equals("1", item.getPay_platform()) ? "微信支付" : "支付宝支付");
        holder.setChecked(R.id.rb_pay_type_select, item.isSelect());
    }
}
