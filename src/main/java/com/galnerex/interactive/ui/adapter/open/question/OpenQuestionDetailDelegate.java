package com.galnerex.interactive.ui.adapter.open.question;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.widget.PlayView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerPlayCallback;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 答题详情里开放题的各行：提示、题干、批改状态（1 显示得分，0 待批改，2 已阅）、上传的图片、
 * 上传的录音（可播放）、文字作答和老师评语（String）
 */
public class OpenQuestionDetailDelegate implements ItemDelegate<Object> {

    @Override
    public int getItemType(List<?> list, int position) {
        Object item = list.get(position);
        if (item instanceof ImgEntity) {
            return R.layout.ssound_item_answer_detail_img;
        }
        return item instanceof RecordEntity ? R.layout.ssound_item_answer_detail : R.layout.ssound_item_answer_detail_text;
    }

    @Override
    public void handlerWayForItem(Object item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        if (item instanceof ImgEntity) {
            ((SimpleDraweeView) holder.getView(R.id.id_answer_detail_img)).setImageURI(((ImgEntity) item).imgUrl);
            return;
        }
        if (item instanceof RecordEntity) {
            RecordEntity record = (RecordEntity) item;
            holder.setText(R.id.contentTv, StringResFormatter.getString(R.string.ssound_txt_my_record));
            holder.setText(R.id.symbolTv, "");
            holder.setText(R.id.senceTv, "");
            holder.setText(R.id.scoreTv, "");
            holder.setVisible(R.id.playRp, false);
            PlayView myRp = holder.getView(R.id.myRp);
            myRp.setOnClickListener(v -> record.answerDetailsPresenter.playOriginalOpenQuestion(record,
                    new AnswerPlayCallback(myRp, record.answerDetailsPresenter)));
            return;
        }
        String text = "";
        if (item instanceof TipEntity) {
            text = ((TipEntity) item).isShow ? ((TipEntity) item).tip : "";
        } else if (item instanceof QuestionStemEntity) {
            text = ((QuestionStemEntity) item).describe;
        } else if (item instanceof OpenAnswerDetailEntity) {
            switch (((OpenAnswerDetailEntity) item).correctStatus) {
                case 0:
                    text = StringResFormatter.getString(R.string.ssound_txt_to_be_marked);
                    break;
                case 1:
                    text = StringResFormatter.getString(R.string.ssound_txt_interactive_score_str, ((OpenAnswerDetailEntity) item).score);
                    break;
                case 2:
                    text = StringResFormatter.getString(R.string.ssound_txt_have_read);
                    break;
                default:
            }
        } else if (item instanceof TextEntity) {
            text = ((TextEntity) item).inputStr;
        } else if (item instanceof String) {
            text = StringResFormatter.getString(R.string.ssound_txt_task_memo, item);
        }
        holder.setText(R.id.id_answer_detail_text, text);
        holder.getItemView().setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
