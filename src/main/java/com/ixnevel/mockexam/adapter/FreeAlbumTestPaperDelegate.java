/*
 * Binds one free-album paper row in a recycler list: its background, title, tag and done mark. It
 * also sets a right-hand label whose text and color depend on the vip string given at construction
 * and on the current user's membership.
 */
package com.ixnevel.mockexam.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;
import com.ixnevel.mockexam.R;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

public class FreeAlbumTestPaperDelegate implements ItemDelegate<FreeAlbumEntity.AlbumPaperBean> {

    /**
     * Compared with "0" on every bind; null or any other value skips the membership check.
     */
    private String vip;

    public FreeAlbumTestPaperDelegate(String vip) {
        this.vip = vip;
    }

    @Override
    public int getItemType(List source, int position) {
        // Every item bound here uses this one layout, whatever the position.
        return R.layout.ssound_item_mock_exam_home_new;
    }

    @Override
    public void handlerWayForItem(FreeAlbumEntity.AlbumPaperBean bean, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.findView(R.id.item_state).setBackgroundResource(R.drawable.ssound_bg_mock_exam_list_completed_new);
        holder.setText(R.id.title, bean.name);
        holder.setText(R.id.tag, bean.tag);

        // The done mark is checked only when isTest is 1.
        holder.setChecked(R.id.ic_mock_exam_tag_done, bean.isTest == 1);

        TextView tv_right = (TextView) holder.findView(R.id.title_vip);
        int textColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_white);
        int textColor_vip = ContextCompat.getColor(holder.itemView.getContext(), R.color.ssound_color_yellow);
        // The color is reset to white on every bind because row views are reused; only the
        // non-member branch turns it yellow.
        tv_right.setTextColor(textColor);
        // With vip "0", a member (getIsVip 1) sees "马上答题", and a non-member sees a yellow "升级VIP"
        // with the compound drawables left as they are. Any other vip value shows "马上答题".
        if (TextUtils.equals("0", vip)) {
            if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                tv_right.setCompoundDrawables(null, null, null, null);
                tv_right.setText("马上答题");
            } else {
                tv_right.setTextColor(textColor_vip);
                tv_right.setText("升级VIP");
            }
        } else {
            tv_right.setCompoundDrawables(null, null, null, null);
            tv_right.setText("马上答题");
        }


    }
}
