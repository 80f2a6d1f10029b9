package com.galnerex.practive.adapter.delegate;

import android.widget.TextView;

import com.galnerex.caidou.R;
import com.galnerex.practive.ui.BaseSynPracticeActivity;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 按题型练习的入口：点一个题型进入当前教材该题型的同步练习
 */
public class SynClassInfoDelegate implements ItemDelegate<SynClassInfoEntity> {

    private static final int[] IDS = {R.id.id_practice_syn_words_tv, R.id.id_practice_syn_sentence_tv,
            R.id.id_practice_syn_text_tv, R.id.id_practice_syn_role_play_tv};

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_adapter_practice_syn_class;
    }

    @Override
    public void handlerWayForItem(SynClassInfoEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        for (int i = 0; i < IDS.length; i++) {
            // 题型依次为 1 单词、2 句子、3 课文、4 角色扮演
            final String type = String.valueOf(i + 1);
            final TextView entry = holder.getView(IDS[i]);
            entry.setOnClickListener(v -> BaseSynPracticeActivity.start(v.getContext(),
                    item.textBook.getVersion_name(), item.textBook.getContent_name(),
                    item.textBook.getBook_id(), type, entry.getText().toString()));
        }
    }
}
