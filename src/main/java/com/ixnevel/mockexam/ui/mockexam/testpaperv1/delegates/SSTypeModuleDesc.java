/*
 * Binds a module description row: the item's title is shown as HTML in one text view, coloured by
 * isReading, then styled with TextViewStyler. getItemType returns this delegate's layout whatever
 * the list or position.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

import java.util.List;

import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.TextViewStyler;

/**
 * description: 模块说明
 */
public class SSTypeModuleDesc implements ItemDelegate<SSTypeModuleDescEntity> {

    @Override
    public int getItemType(List list, int postion) {
        return R.layout.ssound_view_test_pager_v1_module_desc;
    }

    @Override
    public void handlerWayForItem(SSTypeModuleDescEntity item,
                                  BaseRecyclerAdapter.ViewHolder holder, int postion) {

        holder.setText(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(item.title));

        // isReading picks the reading colour; otherwise the default colour is used. Styling runs
        // after the colour is set.
        int textColor = ContextCompat.getColor(holder.getRootView().getContext(),
                item.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault);
        holder.setTextColor(R.id.id_tv_tp_paper_module_desc, textColor);

        TextViewStyler.apply((TextView) holder.getView(R.id.id_tv_tp_paper_module_desc));

    }
}
