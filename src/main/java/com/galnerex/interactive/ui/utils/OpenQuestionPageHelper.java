package com.galnerex.interactive.ui.utils;

import android.text.TextUtils;

import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSOpenQuestionPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.utils.FileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringResFormatter;

/**
 * 开放题（口语问答）的分页：content 的每一项是一页，页里第一组的提示（stitle_type 1）成为 TipEntity，
 * 题目（stitle_type 3）成为题干 QuestionStemEntity 和按 answer_type 排列的作答项（录音、图片、文字），
 * 已保存的作答（缓存里 content_id 对应的 quality 与 result）填回作答项
 */
public class OpenQuestionPageHelper {

    /**
     * @param totals       按页放作答项
     * @param questionIds  按页放题目 id
     * @param mp3ParentPath 题目音频下载的目录
     */
    public static void formatData(List<List> totals, DataEntity data, List<String> questionIds, String mp3ParentPath,
                                  String cacheJson, XSOpenQuestionPresenter presenter) {
        Map<String, JSONObject> cache = cacheByQuestion(cacheJson);
        for (List<List<DataEntity.ContentBean>> page : data.getContent()) {
            List<Object> items = new ArrayList<>();
            String questionId = "";
            if (!page.isEmpty()) {
                for (DataEntity.ContentBean bean : page.get(0)) {
                    if (TextUtils.equals(bean.getStitle_type(), "1")) {
                        TipEntity tip = new TipEntity();
                        tip.isShow = TextUtils.equals("0", bean.getDisplay());
                        tip.tip = bean.getTitle();
                        tip.pic = bean.getPic();
                        items.add(tip);
                    } else if (TextUtils.equals(bean.getStitle_type(), "3")) {
                        questionId = bean.getId();
                        addQuestion(items, bean, mp3ParentPath, cache.get(bean.getId()));
                    }
                }
            }
            totals.add(items);
            questionIds.add(questionId);
        }
    }

    /**
     * 打开时的页码：第一道没有保存作答的题的前一页（翻页时先加一），都没作答时为 -1
     */
    public static int makeSurePostion(String cacheJson, List<String> questionIds) {
        Map<String, JSONObject> cache = cacheByQuestion(cacheJson);
        for (int i = 0; i < questionIds.size(); i++) {
            if (!cache.containsKey(questionIds.get(i))) {
                return i - 1;
            }
        }
        return questionIds.size() - 1;
    }

    private static void addQuestion(List<Object> items, DataEntity.ContentBean bean, String mp3ParentPath,
                                    JSONObject answer) {
        QuestionStemEntity stem = new QuestionStemEntity();
        stem.describe = bean.getQname();
        stem.pic = bean.getPic();
        stem.audioUrl = TextUtils.isEmpty(bean.getAudio_url()) ? "" : mp3ParentPath + FileUtil.getFileNameByUrl(bean.getAudio_url());
        stem.color = StringResFormatter.getColor(R.color.ssound_white);
        items.add(stem);
        String recordUrl = "";
        String imgUrl = "";
        String inputStr = "";
        if (answer != null) {
            inputStr = answer.optString("result");
            JSONArray quality = answer.optJSONArray("quality");
            if (quality == null) {
                quality = parseArray(answer.optString("quality"));
            }
            for (int i = 0; i < quality.length(); i++) {
                JSONObject resource = quality.optJSONObject(i);
                if (resource.optInt("type") == 1) {
                    imgUrl = resource.optString("url");
                } else if (resource.optInt("type") == 2) {
                    recordUrl = resource.optString("url");
                }
            }
        }
        for (String answerType : bean.getAnswer_type()) {
            switch (answerType) {
                case XSOpenQuestionPresenter.SOUND:
                    RecordEntity record = new RecordEntity();
                    record.id = bean.getId();
                    record.type = "2";
                    record.mp3Url = recordUrl;
                    record.tempMp3Url = recordUrl;
                    record.netMp3Url = recordUrl;
                    items.add(record);
                    break;
                case XSOpenQuestionPresenter.UPDIMG:
                    ImgEntity img = new ImgEntity();
                    img.id = bean.getId();
                    img.type = "1";
                    img.imgUrl = imgUrl;
                    img.tempImgUrl = imgUrl;
                    img.netImgUrl = imgUrl;
                    items.add(img);
                    break;
                case XSOpenQuestionPresenter.TEXT:
                    TextEntity text = new TextEntity();
                    text.inputStr = inputStr;
                    text.tempInputStr = inputStr;
                    items.add(text);
                    break;
                default:
            }
        }
    }

    /**
     * 缓存数组按 content_id 建表（每项为 JSON 对象或其文本）
     */
    private static Map<String, JSONObject> cacheByQuestion(String cacheJson) {
        Map<String, JSONObject> cache = new HashMap<>();
        JSONArray array = parseArray(cacheJson);
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject item = new JSONObject(array.optString(i));
                cache.put(item.optString("content_id"), item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    private static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
