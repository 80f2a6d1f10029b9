package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;

/**
 * 答题详情里角色扮演学生读的一句：按单词得分着色的句子、得分，播放原音与自己的录音
 */
public class SentenceBeanDelegate implements ItemDelegate<SentenceBeanEntity> {

    @Override
    public int getItemType(List<?> list, int position) {
        return R.layout.ssound_item_answer_detail;
    }

    @Override
    public void handlerWayForItem(SentenceBeanEntity item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean bean = item.data;
        holder.setText(R.id.contentTv, bean.getSpannableString() != null ? bean.getSpannableString() : bean.getAstring());
        holder.setText(R.id.symbolTv, "");
        holder.setText(R.id.senceTv, "");
        TextView scoreTv = holder.getView(R.id.scoreTv);
        try {
            int score = HelpUtils.getScore(new JSONObject(bean.getQuality()));
            scoreTv.setText(score + "分");
            scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        } catch (JSONException e) {
            scoreTv.setText("");
        }
        PlayView playRp = holder.getView(R.id.playRp);
        PlayView myRp = holder.getView(R.id.myRp);
        playRp.setOnClickListener(v -> item.presenter.playOriginalSentence(item, new AnswerPlayCallback(playRp, item.presenter)));
        myRp.setOnClickListener(v -> item.presenter.playMineSentence(item, new AnswerPlayCallback(myRp, item.presenter)));
    }
}
