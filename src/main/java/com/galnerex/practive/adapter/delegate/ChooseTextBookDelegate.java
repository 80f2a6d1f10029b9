package com.galnerex.practive.adapter.delegate;

import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 列表第一行：当前教材的版本和课本，点击“切换教材”进入选择教材页面
 */
public class ChooseTextBookDelegate implements ItemDelegate<ChooseTextBookEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_practice_choose_book;
    }

    @Override
    public void handlerWayForItem(ChooseTextBookEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.id_practice_book_name_tv,
                item.textBook.getVersion_name() + " " + item.textBook.getContent_name());
        holder.getView(R.id.id_practice_change_book_tv).setOnClickListener(
                v -> CoreRouter.getInstance().jumpToChooseTextBookActivity(item));
    }
}
