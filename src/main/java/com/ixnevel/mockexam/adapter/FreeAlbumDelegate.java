package com.ixnevel.mockexam.adapter;

import android.view.View;

import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 模考首页网格里的一个专辑：名称，需要 VIP 的专辑（vip 为 "0"）带 VIP 标
 */
public class FreeAlbumDelegate implements ItemDelegate<FreeAlbumItemEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_free_album;
    }

    @Override
    public void handlerWayForItem(FreeAlbumItemEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_album_name, item.name);
        holder.getView(R.id.id_album_vip).setVisibility("0".equals(item.vip) ? View.VISIBLE : View.GONE);
    }
}
