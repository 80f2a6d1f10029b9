package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 课文朗读的一段：读过的显示按得分着色的文字和得分，正在读的一段高亮
 */
public class XSTextDelegate implements ItemDelegate<XSTextEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_xstext;
    }

    @Override
    public void handlerWayForItem(XSTextEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        TextView contentTv = holder.getView(R.id.contentTv);
        TextView scoreTv = holder.getView(R.id.scoreTv);
        contentTv.setText(TextUtils.isEmpty(item.quality) || item.textWithColor == null ? item.text : item.textWithColor);
        scoreTv.setText(TextUtils.isEmpty(item.quality) ? "" : item.score + "分");
        scoreTv.setTextColor(HelpUtils.getScoreColor(item.score));
        holder.itemView.setBackgroundColor(StringResFormatter.getColor(item.isCurrent ? R.color.ssound_color_f1f9ff : R.color.ssound_white));
    }
}
