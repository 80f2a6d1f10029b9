package com.galnerex.interactive.netcheck.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.interactive.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 网络检测的一行：未检测时灰色，检测后显示圆点、结果图标和说明，异常的标题为红色
 */
public class NetCheckDelegate implements ItemDelegate<NetCheckEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_net_check;
    }

    @Override
    public void handlerWayForItem(NetCheckEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        ImageView left = holder.getView(R.id.id_net_check_left_iv);
        ImageView right = holder.getView(R.id.id_net_check_right_iv);
        TextView title = holder.getView(R.id.id_net_check_title_tv);
        TextView des = holder.getView(R.id.id_net_check_des_tv);
        left.setImageDrawable(item.leftDrawable);
        right.setImageDrawable(item.rightDrawable);
        title.setText(item.title);
        title.setTextColor(StringResFormatter.getColor(item.type == 2 ? R.color.ssound_color_de350b
                : item.type == 1 ? R.color.ssound_color_333333 : R.color.ssound_color_777777));
        des.setText(item.des);
        des.setVisibility(TextUtils.isEmpty(item.des) ? View.GONE : View.VISIBLE);
    }
}
