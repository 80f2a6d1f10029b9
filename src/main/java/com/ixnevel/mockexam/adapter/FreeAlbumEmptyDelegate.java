package com.ixnevel.mockexam.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EmptyLayoutConfig;
import unnamed.ItemDelegate;

/**
 * 模考首页没有专辑时的一行：按 EmptyLayoutConfig 显示图标和文字
 */
public class FreeAlbumEmptyDelegate implements ItemDelegate<EmptyLayoutConfig> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_empty;
    }

    @Override
    public void handlerWayForItem(EmptyLayoutConfig config, BaseRecyclerAdapter.ViewHolder holder, int position) {
        ImageView icon = holder.getView(R.id.ssound_adapter_empty_icon);
        icon.setImageResource(config.emptyIconRes);
        icon.setVisibility(View.VISIBLE);
        holder.setText(R.id.ssound_adapter_empty_text, holder.itemView.getContext().getString(config.emptyTextRes));
    }
}
