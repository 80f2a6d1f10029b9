package com.galnerex.practive.adapter.delegate;

import com.galnerex.caidou.R;
import com.galnerex.practive.adapter.PracticeAdapter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 单元行：单元名和展开状态，点击展开或收起该单元的课程
 */
public class TextUnitsDelegate implements ItemDelegate<TextUnitsEntity> {

    private final PracticeAdapter mAdapter;

    public TextUnitsDelegate(PracticeAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_practice_unit;
    }

    @Override
    public void handlerWayForItem(TextUnitsEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_practice_unit_name_tv, item.unitName);
        holder.setText(R.id.id_practice_unit_expand_tv, holder.getItemView().getContext()
                .getString(item.isExpand ? R.string.ssound_practice_unit_collapse : R.string.ssound_practice_unit_expand));
        holder.getItemView().setOnClickListener(v -> {
            if (item.nPracticePresenter != null) {
                item.nPracticePresenter.showData(mAdapter, item);
            } else {
                item.synPracticePresenter.showData(mAdapter, item);
            }
            // 展开状态改变后刷新本行的“展开/收起”
            mAdapter.notifyItemChanged(mAdapter.getList().indexOf(item));
        });
    }
}
