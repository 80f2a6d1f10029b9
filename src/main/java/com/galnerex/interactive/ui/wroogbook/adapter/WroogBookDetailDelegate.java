package com.galnerex.interactive.ui.wroogbook.adapter;

import android.text.TextUtils;
import android.widget.Button;

import com.galnerex.interactive.R;
import com.galnerex.interactive.core.WroogBookDetailHelper;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.utils.FileUtil;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;

/**
 * 错题详情的各行：原文 / 题干、原音与我的录音（已下载到模考下载目录，由 presenter 播放）、
 * 选择题的选项与我选的、填空一类的我写的、错因（错题本里可点“选择错误原因”）
 */
public class WroogBookDetailDelegate implements ItemDelegate<Object> {

    /**
     * 点了第 position 行的“选择错误原因”
     */
    public interface OnChooseReasonListener {
        void onChooseReason(int position);
    }

    private final OnChooseReasonListener mListener;

    public WroogBookDetailDelegate(OnChooseReasonListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemType(List<?> list, int position) {
        Object item = list.get(position);
        if (item instanceof WroogBookOriginalPlayEntity || item instanceof WroogBookQuestionEntity) {
            return R.layout.ssound_item_wroog_book_detail_play;
        }
        if (item instanceof WroogBookQuestionReasonEntity) {
            return R.layout.ssound_item_wroog_book_reason;
        }
        return R.layout.ssound_item_wroog_book_detail_text;
    }

    @Override
    public void handlerWayForItem(Object item, BaseRecyclerAdapter.ViewHolder holder, int position) {
        if (item instanceof WroogBookOriginalEntity) {
            showText(holder, ((WroogBookOriginalEntity) item).original, "", "");
        } else if (item instanceof WroogBookDetailListenEntity) {
            WroogBookDetailEntity.QuantionBean bean = ((WroogBookDetailListenEntity) item).bean;
            StringBuilder options = new StringBuilder();
            if (bean.answer != null) {
                for (WroogBookDetailEntity.QuantionBean.SelectedBean option : bean.answer) {
                    options.append(option.flag).append(". ").append(option.title).append('\n');
                }
            }
            showText(holder, bean.qname, options.toString().trim(), bean.mySelectAnswer);
        } else if (item instanceof WroogBookGrammarAnswerEntity) {
            WroogBookGrammarAnswerEntity entity = (WroogBookGrammarAnswerEntity) item;
            showText(holder, entity.question, "", entity.myAnswer);
        } else if (item instanceof WroogBookOriginalPlayEntity) {
            WroogBookOriginalPlayEntity entity = (WroogBookOriginalPlayEntity) item;
            bindPlay(holder, position, entity.presenter,
                    TextUtils.isEmpty(entity.audio) ? entity.videoAudio : entity.audio, R.string.ssound_txt_play_original);
        } else if (item instanceof WroogBookQuestionEntity) {
            WroogBookQuestionEntity entity = (WroogBookQuestionEntity) item;
            bindPlay(holder, position, entity.presenter, entity.myAudioUrl, R.string.ssound_txt_my_record);
        } else if (item instanceof WroogBookQuestionReasonEntity) {
            WroogBookQuestionReasonEntity entity = (WroogBookQuestionReasonEntity) item;
            holder.setText(R.id.id_wroog_reason, StringResFormatter.getString(R.string.ssound_txt_wroog_reason,
                    TextUtils.isEmpty(entity.reason) ? StringResFormatter.getString(R.string.ssound_txt_not_choose_reason)
                            : entity.reason));
            holder.setVisible(R.id.id_wroog_reason_choose, entity.isWroog);
            holder.getView(R.id.id_wroog_reason_choose).setOnClickListener(
                    v -> mListener.onChooseReason(holder.getAdapterPosition()));
        }
    }

    private void showText(BaseRecyclerAdapter.ViewHolder holder, String title, String options, String myAnswer) {
        holder.setText(R.id.id_wroog_detail_title, WroogBookDetailHelper.getSpanned(title == null ? "" : title));
        holder.setText(R.id.id_wroog_detail_options, options);
        holder.setVisible(R.id.id_wroog_detail_options, !TextUtils.isEmpty(options));
        holder.setText(R.id.id_wroog_detail_answer, StringResFormatter.getString(R.string.ssound_txt_my_answer, myAnswer));
        holder.setVisible(R.id.id_wroog_detail_answer, myAnswer != null && !TextUtils.isEmpty(myAnswer));
    }

    /**
     * 播放已下载的音频，再点停止；放完由 presenter 刷新这一行
     */
    private void bindPlay(BaseRecyclerAdapter.ViewHolder holder, int position, WroogBookDetailPresenter presenter,
                          String url, int textRes) {
        Button playBt = holder.getView(R.id.id_wroog_detail_play);
        boolean isPlaying = presenter.isRunning() && presenter.getCurrentAudioPosition() == position;
        playBt.setText(isPlaying ? R.string.ssound_txt_stop_play : textRes);
        playBt.setOnClickListener(v -> {
            if (presenter.isRunning()) {
                presenter.stop();
                playBt.setText(textRes);
                return;
            }
            String path = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication())
                    + FileUtil.getFileNameByUrl(url);
            presenter.start(holder.getAdapterPosition(), path, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    presenter.notifySpecialItam();
                }

                @Override
                public void audioPlayError() {
                    presenter.notifySpecialItam();
                }

                @Override
                public void audioUrlDuration(long duration) {
                }
            });
            playBt.setText(R.string.ssound_txt_stop_play);
        });
    }
}
