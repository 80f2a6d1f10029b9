package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情里听写的一个词：学生写的词、释义、对错，播放原音
 */
public class XSAnswerDictationDelegate implements ItemDelegate<XSAnswerDictationEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(XSAnswerDictationEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        XSDictationEntity.ContentBean.WordBean word = item.words;
        holder.setText(R.id.contentTv, word.getResult());
        holder.setText(R.id.symbolTv, "");
        holder.setText(R.id.senceTv, word.getSense1());
        int score = XSNumberFormatUtils.stringFormatInt(word.getScore());
        TextView scoreTv = holder.getView(R.id.scoreTv);
        scoreTv.setText(score >= 100 ? R.string.ssound_txt_answer_right : R.string.ssound_txt_answer_wrong);
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        PlayView playRp = holder.getView(R.id.playRp);
        playRp.setOnClickListener(v -> item.presenter.playOriginalDictationAudio(item, new AnswerPlayCallback(playRp, item.presenter)));
        holder.setVisible(R.id.myRp, false);
    }
}
