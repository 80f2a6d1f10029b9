package com.galnerex.interactive.ui.adapter.answer.details.words;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情的一个单词：单词与释义、按音素得分着色的音标、得分，播放原音与自己的录音
 */
public class WordsBeanDelegate implements ItemDelegate<WordsBeanEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(WordsBeanEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        XSWordsAnswerDetailEntity.ContentBean bean = item.contentBean;
        holder.setText(R.id.contentTv, bean.getAstring());
        holder.setText(R.id.senceTv, bean.getSense());
        XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer = bean.getAnswer();
        TextView scoreTv = holder.getView(R.id.scoreTv);
        TextView symbolTv = holder.getView(R.id.symbolTv);
        if (answer != null && !TextUtils.isEmpty(answer.getQuality())) {
            int score = (int) Double.parseDouble(answer.getScore());
            scoreTv.setText(score + "分");
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));
            try {
                symbolTv.setText(HelpUtils.getWordsPhone(new JSONObject(answer.getQuality())));
            } catch (JSONException e) {
                symbolTv.setText("");
            }
        } else {
            scoreTv.setText("");
            symbolTv.setText("");
        }
        PlayView playRp = holder.getView(R.id.playRp);
        PlayView myRp = holder.getView(R.id.myRp);
        playRp.setOnClickListener(v -> item.presenter.playOriginalWordAudio(item, new AnswerPlayCallback(playRp, item.presenter)));
        myRp.setOnClickListener(v -> item.presenter.playMineWordAudio(item, new AnswerPlayCallback(myRp, item.presenter)));
    }
}
