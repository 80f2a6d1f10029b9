package com.galnerex.practive.adapter;

import android.widget.TextView;

import com.galnerex.caidou.R;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 选择教材右列：选中版本的年级课本，当前在用的课本高亮
 */
public class ChooseBookGradeDelegate implements ItemDelegate<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_choose_book_grade;
    }

    @Override
    public void handlerWayForItem(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        TextView name = holder.getView(R.id.id_choose_book_grade_tv);
        name.setText(item.getContent_name());
        name.setTextColor(StringResFormatter.getColor(item.isSelect() ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
    }
}
