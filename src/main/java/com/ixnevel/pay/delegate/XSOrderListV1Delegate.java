package com.ixnevel.pay.delegate;

import android.text.TextUtils;

import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 订单列表的一行：商品、价格、下单时间、订单号和支付状态
 */
public class XSOrderListV1Delegate implements ItemDelegate<XSOrderListV1Entity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_order_list;
    }

    @Override
    public void handlerWayForItem(XSOrderListV1Entity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.tv_order_name, item.orderName);
        holder.setText(R.id.tv_order_price, "¥" + PayHelper.getMoney(item.orderPrice));
        holder.setText(R.id.tv_order_time, item.orderCreateTime);
        holder.setText(R.id.tv_order_number, "订单号：" + item.orderNumber);
        holder.setText(R.id.tv_order_status, TextUtils.equals("1", item.orderStatus) ? "已支付" : "未支付");
    }
}
