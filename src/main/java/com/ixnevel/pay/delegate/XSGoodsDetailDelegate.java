package com.ixnevel.pay.delegate;

import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 会员中心的一个套餐：商品名、价格，选中的套餐打勾
 */
public class XSGoodsDetailDelegate implements ItemDelegate<XSGoodsDetailEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_vip_package;
    }

    @Override
    public void handlerWayForItem(XSGoodsDetailEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.tv_goods_name, item.getGoods_name());
        holder.setText(R.id.tv_goods_price, "¥" + PayHelper.getMoney(item.getPrice()));
        holder.setChecked(R.id.rb_goods_select, item.isSelect());
    }
}
