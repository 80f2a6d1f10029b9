/*
 * Turns server JSON for essay correction and image text recognition into values and display items.
 * getCorrectRespone reads correction replies into a sorted CompositionEntity list.
 * changeResponseData shifts error positions and writes blank placeholders into each sentence for
 * insertions. getCorrectResultListData splits a sentence into display items marked normal or
 * error. The other methods each read one fact from a reply: an error flag, a message, a score,
 * authorization data or recognized text.
 */
package com.galnerex.composition.spot;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.galnerex.composition.entity.AuthInfoEntity;
import com.galnerex.composition.entity.CompositionEntity;
import com.galnerex.composition.entity.CompositionErrorItemEntity;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.entity.OverInfoEntity;
import com.galnerex.composition.spot.config.AIErrorCorrectionConfig;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 描述：数据处理工具类
 */
public class ParseUtils {


    /***
     * 解析报告数据，拿到文章内容
     */
    public static String getEssayContent(String detailDataStr){
        // Gson maps the JSON onto the nested record entity; the essay text comes from
        // request.essay_content, and a null or empty value becomes "".
        XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity resultEntity = new Gson().fromJson(detailDataStr,
                XSCorrectRecordEntity.CorrentRecord.CorrectResultEntity.class);
        String essayContent = resultEntity.request.essay_content;
        if (TextUtils.isEmpty(essayContent)){
            essayContent = "";
        }
        return essayContent;
    }

    /**
     * 将纠错数据组装成可显示的数据集合 返回
     */
    public static List<CorrectResultEntity> getCorrectResultListData(List<CompositionEntity> entities){
        // Builds one flat list for all entities. Each whitespace-separated word of an entity's
        // origin becomes a NORMAL item or an error item, and consecutive words flagged
        // substitution or deletion-multiple merge into one error item.
        List<CorrectResultEntity> list = new ArrayList<>();
        for (CompositionEntity entity : entities){
            List<CompositionErrorItemEntity> errors = entity.errors;
            // Sorting changes the entity's own errors list in place, using the order
            // CompositionErrorItemEntity defines.
            Collections.sort(errors);
            List<Integer> indexes = new ArrayList<>();  //纠错词在原始句子中的位置集合
            List<String> errorTypes = new ArrayList<>();  //纠错词的错误类型集合
            List<String> corrects = new ArrayList<>();  //纠错文本集合
            for (CompositionErrorItemEntity errorItem : errors){
                int index = errorItem.index;
                String type = errorItem.type;
                String str3 = errorItem.str3;
                String str4 = errorItem.str4;
                // substitution and deletion-multiple cover several words through indexs, so each
                // covered position gets its own entry with the same type and correction. Every
                // other type covers the single word at index. The three lists stay parallel, with
                // one entry per position.
                switch (type){
                    case "substitution":
                    case "deletion-multiple":
                        List<Integer> ins = errorItem.indexs;
                        for (int i = 0; i < ins.size(); i++){
                            indexes.add(ins.get(i));
                            errorTypes.add(type);
                            // str4 为空时取 str3
                            corrects.add(TextUtils.isEmpty(str4)?str3:str4);
                        }
                        break;
                    default:
                        indexes.add(index);
                        errorTypes.add(type);
                        corrects.add(TextUtils.isEmpty(str4)?str3:str4);
                        break;
                }
            }
            String origin = entity.origin;
            // Splitting on runs of whitespace makes positions count words, so position i refers to
            // split[i].
            String[] split = origin.split("\\s+");
            CorrectResultEntity tempEntity = null;  //用于记录纠错情况
            for (int i = 0; i < split.length; i++){
                String content = split[i];
                // If two errors cover the same position, indexOf picks the one added first, which
                // follows the sorted order.
                if (indexes.contains(i) ){
                    int idx = indexes.indexOf(i);
                    String type = errorTypes.get(idx);
                    switch (type){
                        case "substitution":
                        case "deletion-multiple":
                            // A run of multi-word error positions takes its type, correction and
                            // description from its first word, and later words only extend
                            // content. For origin "a b c d" with indexs [1, 2], words b and c
                            // become one item whose content and error are "b c".
                            if (tempEntity == null){
                                tempEntity = new CorrectResultEntity();
                                tempEntity.isError = true;
                                tempEntity.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                                tempEntity.errorType = type;
                                tempEntity.correct = corrects.get(idx);
                                tempEntity.errorDesc = AIErrorCorrectionConfig.getDes(type,corrects.get(idx));
                            }
                            if (TextUtils.isEmpty(tempEntity.content)){
                                tempEntity.content = content;
                                tempEntity.error = tempEntity.content;
                            }else {
                                tempEntity.content += " "+content;
                                tempEntity.error = tempEntity.content;
                            }
                            break;
                        default:
                            // A single-word error first flushes any pending run, so items keep
                            // sentence order, and then stands as its own item.
                            if (tempEntity != null){
                                list.add(tempEntity);
                            }
                            CorrectResultEntity entity1 = new CorrectResultEntity();
                            entity1.isError = true;
                            entity1.content = content;
                            entity1.error = entity1.content;
                            entity1.viewType = CorrectResultEntity.TYPE.ERROR_NO_SELECT;
                            entity1.errorType = type;
                            entity1.correct = corrects.get(idx);
                            entity1.errorDesc = AIErrorCorrectionConfig.getDes(type,corrects.get(idx));
                            list.add(entity1);
                            tempEntity = null;
                            break;
                    }
                } else {
                    // A correct word also ends any pending run. It is added before viewType is
                    // set, which works because the list holds the same object.
                    if (tempEntity != null){
                        list.add(tempEntity);
                    }
                    CorrectResultEntity entity1 = new CorrectResultEntity();
                    entity1.isError = false;
                    entity1.content = content;
                    list.add(entity1);
                    entity1.viewType = CorrectResultEntity.TYPE.NORMAL;
                    tempEntity = null;
                }
            }
            // Flushes a run that reaches the last word so it is not dropped when the loop ends.
            if (tempEntity != null){
                list.add(tempEntity);
            }
        }
        return list;
    }

    /*
     * @desc 描述：数据转换，index 解析
     */
    public static void changeResponseData(List<CompositionEntity> entities) {
        for (CompositionEntity entity : entities) {
            //各个糾錯的錯誤類型和index需要通過改數值來明確詞匯位置
            List<CompositionErrorItemEntity> errors = entity.errors;//獲取error 關鍵數據
            Collections.sort(errors);
            int inserBlankCount = 0;
            for (CompositionErrorItemEntity errorItem : errors) {
                StringBuilder builder = new StringBuilder();
                String type = errorItem.type;
                String error = errorItem.str3;
                // -100 is a sentinel meaning there is no placeholder to write for this item; it
                // also marks a leading placeholder as already written.
                int needToChangeIndex = -100;
                switch (type) {
                    case "insertion":
                    case "insertion-conjunction":
                        //对这两种格式进行特殊处理 因为后面的index是在此之前index + 1
                        needToChangeIndex = errorItem.index + inserBlankCount;
                        inserBlankCount++;
                        errorItem.index = errorItem.index + inserBlankCount;
                        break;
                    case "deletion-multiple":
                    case "substitution":
                        //多选词 index数组 所有index加上前面的个数为新的index值
                        List<Integer> indexs = errorItem.indexs;
                        List<Integer> newIndexs = new ArrayList<>();
                        for (int i = 0; i < indexs.size(); i++) {
                            Integer value = indexs.get(i);
                            // Each listed position shifts by the same count, and a new list
                            // replaces indexs rather than changing the old one.
                            value += inserBlankCount;
                            newIndexs.add(value);
                        }
                        errorItem.indexs = newIndexs;
                        break;
                    default:
                        //默认所有index加上index前面的个数
                        errorItem.index += inserBlankCount;
                        break;
                }
                // Only the insertion types rebuild origin; the other types only shift positions.
                if (needToChangeIndex == -100) {
                    continue;
                }
                // origin is split on single spaces and rejoined with single spaces, so existing
                // words keep their order around the added blank.
                String[] spits = entity.origin.split(" ");
                int length = spits.length;
                for (int k = 0; k < length; k++) {
                    // -1 means the insertion comes before the first word, so the blank and a space
                    // are written at the start and the sentinel stops a repeat. For index -1 with
                    // no earlier insertions and a two-character str3, "go home" becomes "__ go
                    // home", and the item's index becomes 0.
                    if (needToChangeIndex == -1) {
                        for (int m = 0; m < error.length(); m++) {
                            builder.append("_");
                        }
                        builder.append(" ");
                        needToChangeIndex = -100;
                    }
                    String item = spits[k];
                    builder.append(item);
                    // The blank goes right after word k, preceded by a space; the separator after
                    // it comes from the check below.
                    if (k == needToChangeIndex) {
                        builder.append(" ");
                        for (int m = 0; m < error.length(); m++) {
                            builder.append("_");
                        }
                    }
                    if (k < (length - 1)) {
                        builder.append(" ");
                    }
                }
                entity.origin = builder.toString();
            }
        }
    }

    /**
     * @desc 描述：获取AI批改后的一段话的数据
     */
    public static List<CompositionEntity> getCorrectRespone(String response, boolean hasDetail) {
        // hasDetail decides where the item array sits: under response.details, or directly as the
        // response array. Each element goes through CompositionEntity.parse, and the list is
        // sorted before it is returned. On JSONException the items parsed so far, possibly none,
        // are still returned.
        List<CompositionEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray;
            if (hasDetail) {
                JSONObject jsonObject1 = jsonObject.optJSONObject("response");
                jsonArray = jsonObject1.optJSONArray("details");
            } else {
                jsonArray = jsonObject.optJSONArray("response");
            }
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                CompositionEntity tools = CompositionEntity.parse(jsonArray.optJSONObject(i));
                list.add(tools);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(list);
        return list;
    }

    /**
     * @desc 描述：判断是否含有错误数据
     */
    public static boolean isAllCorrect(String response, boolean hasDetail) {
        // Starts true, so an empty or unparsable reply counts as all correct; any entity with a
        // non-empty errors list makes it false.
        boolean flag = true;
        List<CompositionEntity> correctRespone = getCorrectRespone(response, hasDetail);
        for (CompositionEntity entity : correctRespone) {
            List<CompositionErrorItemEntity> errors = entity.errors;
            if (errors != null && errors.size() > 0) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * @desc 描述：获取AI批改成功的总分
     */
    public static String getScoreByCorrect(String response) {
        String score = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObject1 = jsonObject.optJSONObject("response");
            // optString gives "" when total_score is missing, and a JSONException also leaves "",
            // so an empty result covers both cases.
            String total_score = jsonObject1.optString("total_score");
            score = total_score;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * @desc 描述：判断是否出现错误
     */
    public static boolean isHasError(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 for a missing field, so only a non-zero errId at the top level, or
            // a non-zero errorId inside response, counts as an error. Text that is not JSON counts
            // as no error.
            int errId = jsonObject.optInt("errId");
            if (errId != 0) {
                return true;
            }
            JSONObject response_obj = jsonObject.optJSONObject("response");
            if (response_obj != null) {
                int errorId = response_obj.optInt("errorId");
                if (errorId != 0) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * @desc 描述：解析错误信息
     */
    public static String getErrorMsg(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errId = jsonObject.optInt("errId");
            // The message comes from the level that reported the error: the top level when errId
            // is non-zero, otherwise the response object. Unparsable text yields a fixed fallback
            // string.
            if (errId != 0) {
                return jsonObject.optString("message");
            } else {
                JSONObject response_obj = jsonObject.optJSONObject("response");
                return response_obj.optString("message");
            }
        } catch (JSONException e) {
            return "失败...";
        }
    }

    /**
     * @desc 描述：解析授权信息，含有authid和过期时间
     */
    public static AuthInfoEntity parseAuth(String response) {
        AuthInfoEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject respnse = jsonObject.optJSONObject("response");
            JSONObject data = respnse.optJSONObject("data");
            String authId = data.optString("warrant_id");
            String expireDate = data.optString("expire_at");
            JSONObject user_data = data.optJSONObject("user_data");
            // expire_at is read as text and parsed as a long, and the user id comes from
            // UserInfoConfigs rather than from the reply. A JSONException leaves the entity null.
            entity = AuthInfoEntity.createEntity(authId, Long.parseLong(expireDate), UserInfoConfigs.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /***
     * 判断图片是否纠错可用
     * @param pictureByteArray  图片解析内容
     */
    public static boolean isHasText(JSONArray pictureByteArray){
        boolean isHasText = false;
        // Only the last array element is read, as a JSON string; an empty array or a non-JSON last
        // element ends in the catch and returns false.
        String contentString = pictureByteArray.optString(pictureByteArray.length() - 1);
        try {
            JSONObject jsonContentObject = new JSONObject(contentString);
            JSONObject pointsData = jsonContentObject.optJSONObject("data");
            JSONArray block = pointsData.optJSONArray("block");
            // Becomes true as soon as one block has a non-empty line array; no blocks, or blocks
            // without lines, give false.
            for (int i = 0; i < block.length(); i++) {
                JSONObject blockObject = block.optJSONObject(i);
                JSONArray line = blockObject.optJSONArray("line");
                if (line != null && line.length() > 0) {
                    isHasText = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isHasText = false;
        }
        return isHasText;
    }

    /***
     * 解析解析出图片包含的文本
     * @param pictureByteArray 图片解析内容
     */
    public static String getTextByPic(JSONArray pictureByteArray){
        StringBuilder sb = new StringBuilder();
        String contentString = pictureByteArray.optString(pictureByteArray.length() - 1);
        try {
            JSONObject jsonContentObject = new JSONObject(contentString);
            JSONObject pointsData = jsonContentObject.optJSONObject("data");
            JSONArray block = pointsData.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONArray lineArray = block.optJSONObject(i).optJSONArray("line");
                // Each word's content is followed by one space, so the words "Hi" and "there" give
                // "Hi there " with a trailing space. The loop condition skips blocks without a
                // line array, and on JSONException the text gathered so far is returned.
                for (int j = 0; lineArray != null && j < lineArray.length(); j++) {
                    JSONArray wordArray = lineArray.optJSONObject(j).optJSONArray("word");
                    for (int k = 0; k < wordArray.length(); k++) {
                        sb.append(wordArray.optJSONObject(k).optString("content"));
                        sb.append(" ");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /***
     * 解析各项得分数据
     */
    public static OverInfoEntity parseOver(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONObject and getInt throw when a field is missing or not a number, so any
            // absent score makes the method return null instead of a partial entity.
            JSONObject response = jsonObject.getJSONObject("response");
            OverInfoEntity overEntity = OverInfoEntity.createEntity(response.getInt("total_score"),
                    response.getInt("grammar_score"), response.getInt("lexicon_score"),
                    response.getInt("readability_score"), response.getInt("topic_score"));
            return overEntity;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
