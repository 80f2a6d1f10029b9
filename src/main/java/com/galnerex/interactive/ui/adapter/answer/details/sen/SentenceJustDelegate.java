package com.galnerex.interactive.ui.adapter.answer.details.sen;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情的一个句子：按单词得分着色的句子、释义、得分，播放原音与自己的录音
 */
public class SentenceJustDelegate implements ItemDelegate<SentenceJustEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(SentenceJustEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        XSSenAnswerDetailEntity.ContentBean bean = item.contentBean;
        holder.setText(R.id.contentTv, bean.getAstring());
        holder.setText(R.id.senceTv, bean.getSense());
        holder.setText(R.id.symbolTv, "");
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = bean.getAnswer();
        TextView scoreTv = holder.getView(R.id.scoreTv);
        if (answer != null && !TextUtils.isEmpty(answer.getQuality())) {
            int score = (int) Double.parseDouble(answer.getScore());
            scoreTv.setText(score + "分");
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));
            try {
                holder.setText(R.id.contentTv, HelpUtils.getTextWithColorBySentence(new JSONObject(answer.getQuality())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scoreTv.setText("");
        }
        PlayView playRp = holder.getView(R.id.playRp);
        PlayView myRp = holder.getView(R.id.myRp);
        playRp.setOnClickListener(v -> item.presenter.playOriginalJustSentence(item, new AnswerPlayCallback(playRp, item.presenter)));
        myRp.setOnClickListener(v -> item.presenter.playMineJustSentence(item, new AnswerPlayCallback(myRp, item.presenter)));
    }
}
