package com.ixnevel.pay.delegate;

import android.widget.CheckBox;

import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 套餐列表末尾的会员说明，勾选同意协议后才能去支付
 */
public class XSDescDelegate implements ItemDelegate<XSDescEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_vip_desc;
    }

    @Override
    public void handlerWayForItem(XSDescEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        CheckBox agree = holder.findView(R.id.cb_vip_agree);
        agree.setOnCheckedChangeListener((buttonView, isChecked) -> item.presenter.changeGoPayStatus(isChecked));
    }
}
