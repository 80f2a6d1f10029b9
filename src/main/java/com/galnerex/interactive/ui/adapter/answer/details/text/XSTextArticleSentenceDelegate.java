package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;
import com.galnerex.interactive.ui.utils.HelpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情里课文的一段：按单词得分着色的文字、得分，播放这段的原音与自己的录音
 */
public class XSTextArticleSentenceDelegate implements ItemDelegate<XSTextArticleSentenceEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(XSTextArticleSentenceEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        holder.setText(R.id.contentTv, item.text);
        holder.setText(R.id.senceTv, "");
        holder.setText(R.id.symbolTv, "");
        TextView scoreTv = holder.getView(R.id.scoreTv);
        if (!TextUtils.isEmpty(item.quality)) {
            int score = (int) Double.parseDouble(item.score);
            scoreTv.setText(score + "分");
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));
            try {
                holder.setText(R.id.contentTv, HelpUtils.getTextWithColorByParagraph(new JSONObject(item.quality)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            scoreTv.setText("");
        }
        PlayView playRp = holder.getView(R.id.playRp);
        PlayView myRp = holder.getView(R.id.myRp);
        playRp.setOnClickListener(v -> item.presenter.playOriginalText(item, new AnswerPlayCallback(playRp, item.presenter)));
        myRp.setOnClickListener(v -> item.presenter.playMineTextSentence(item, new AnswerPlayCallback(myRp, item.presenter)));
    }
}
