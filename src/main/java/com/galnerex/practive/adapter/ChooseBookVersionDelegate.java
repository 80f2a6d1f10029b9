package com.galnerex.practive.adapter;

import android.widget.TextView;

import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 选择教材左列：教材版本，选中的版本高亮
 */
public class ChooseBookVersionDelegate implements ItemDelegate<NewChooseBookEntity.VersionPeriodInfoBean> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_choose_book_version;
    }

    @Override
    public void handlerWayForItem(NewChooseBookEntity.VersionPeriodInfoBean item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        TextView name = holder.getView(R.id.id_choose_book_version_tv);
        name.setText(item.getVersion_name());
        name.setSelected(item.isSelect());
        name.setTextColor(StringResFormatter.getColor(item.isSelect() ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
        name.setBackgroundColor(StringResFormatter.getColor(item.isSelect() ? R.color.ssound_white : R.color.ssound_color_f6f6f6));
    }
}
