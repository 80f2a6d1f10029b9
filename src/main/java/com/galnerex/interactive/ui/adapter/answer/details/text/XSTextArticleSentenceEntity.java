package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题详情：课文的一段：文字、各句原音 originalAudios、得分，自己录音的 tokenId（本地文件）与网络地址
 */
public class XSTextArticleSentenceEntity {

    public String text;
    public List<String> originalAudios = new ArrayList<>();
    public String score;
    public String quality;
    public String myRecordAudioTokenId;
    public String myRecordAudio;
    public XSAnswerDetailsPresenter presenter;

    public static XSTextArticleSentenceEntity instance(XSTextAnswerDetailEntity.ContentBean.DuanBean duanBean,
                                                       XSAnswerDetailsPresenter presenter) {
        XSTextArticleSentenceEntity entity = new XSTextArticleSentenceEntity();
        StringBuilder text = new StringBuilder();
        if (duanBean.getSentence() != null) {
            for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentence : duanBean.getSentence()) {
                text.append(text.length() == 0 ? "" : " ").append(sentence.getText());
                entity.originalAudios.add(sentence.getSound());
            }
        }
        entity.text = text.toString();
        if (duanBean.getAnswer() != null) {
            entity.score = duanBean.getAnswer().getScore();
            entity.quality = duanBean.getAnswer().getQuality();
        }
        entity.myRecordAudioTokenId = HelpUtils.getEvalTokenId(entity.quality);
        entity.myRecordAudio = HelpUtils.getAudioUrl(entity.quality);
        entity.presenter = presenter;
        return entity;
    }
}
