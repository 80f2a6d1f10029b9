/*
 * Builds the JSON parameter objects sent to a speech scoring engine, one shape per coreType
 * string. Older entry points read a TestPaperEntity and PublishEntity, fill the type-specific
 * fields first, then pass the object to buildBasicConfig or buildBasicConfig2, which append paper,
 * student, task and app identifiers. The v1 entry point galneRexRequestParams1 does it the other
 * way round: it writes identifiers through buildNewBasicConfig, maps the page's engine parameter
 * to a case, fills that case, then may add a rate scale. Answer texts become arrays of {"text":
 * ...} objects through buildJsonArray. No mutable state is shared; student id and app id are read
 * from singletons on each call.
 */
package com.ixnevel.mockexam.utils;

import android.text.TextUtils;

import com.ixnevel.mockexam.entity.v0.testpager.AnswersEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.ListUtils;

/**
 * des:ssound utils
 */
public class SSoundUtils {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    public static final String TAG = "SSoundUtils";

    /**
     * JSON key names; the engine receives these exact strings as keys.
     */
    private static String CORE_TYPE = "coreType";
    private static String REF_TEXT = "refText";
    private static String RANK = "rank";
    private static String PRECISION = "precision";
    private static String SYMBOL = "symbol";
    private static String LM = "lm";
    private static String QUEST_ANS = "quest_ans";
    private static String KEY = "key";
    private static String UN_KEY = "unkey";
    private static String PRON_SCALE = "pronScale";
    private static String PHONES = "phones";
    private static String RATE_SCALE = "rateScale";
    private static String AREA_NAME = "area_name";

    /**
     * coreType values; galneRexRequestParams1 matches the page's engine parameter against these,
     * and any other value leaves engineType at -1 so only identifiers and rate scale are written.
     */
    public static final String EN_PRED_SCORE = "en.pred.score";
    // 复述
    public static final String EN_RETELL_SCORE = "en.retell.score";

    public static final String EN_PQAN_SCORE = "en.pqan.score";

    public static final String EN_PCHE_SCORE = "en.pche.score";

    public static final String EN_PICT_SCORE = "en.pict.score";

    public static final String EN_WORD_SCORE = "en.longword.score";

    public static final String EN_ALPHA_SCORE = "en.longalpha.score";


    /**
     * ssound en.pred.score
     */
    public static JSONObject ssoundEnPredScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        // Uses data.answerStr with every CR, tab and LF removed and no space put back, so
        // "Hi\r\nthere" becomes "Hithere"; answerStr must be non-null.
        JSONObject jsonObject = new JSONObject();
        //pred
        try {
            jsonObject.put(CORE_TYPE, EN_PRED_SCORE)
                    .put(REF_TEXT, data.answerStr.replace("\r", "").replace("\t", "").replace("\n", ""))
                    .put(RANK, 100)
                    .put(PRECISION, 0.5)
                    .put(SYMBOL, 1);
        } catch (JSONException e) {
            // The exception is printed and swallowed, and whatever was put before it still goes on
            // to buildBasicConfig.
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEnPredScore: " + jsonObject.toString());
        return buildBasicConfig(jsonObject, modelId, data, pubData);
    }

    /**
     * ssound en.pqan.score
     */
    public static JSONObject ssoundEnPqanScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        // A null answer list returns a bare empty object, without the identifier fields that
        // buildBasicConfig would add.
        List<AnswersEntity> entities = data.answero;
        AppLogger.log(TAG, "entities: " + entities);
        if (null == entities) {
            return new JSONObject();
        }
        // Copies every answer in its original order; all of them become lm entries.
        List<AnswersEntity> ans = new ArrayList<>();
        for (int index = 0; index < entities.size(); index++) {
            AnswersEntity entity = entities.get(index);
            ans.add(entity);
        }

        String quest_ans = data.astring;
        // key
        String[] splits = data.skeyPoint.split("/");
        JSONArray keys = new JSONArray();
        for (String text : splits) {
            JSONObject key = new JSONObject();
            try {
                key.put("text", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            keys.put(key);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // quest_ans comes from data.astring; lm holds every answer text and key holds the
            // split key points.
            jsonObject.put(CORE_TYPE, EN_PQAN_SCORE)
                    .put(RANK, 100)
                    .put(PRECISION, 0.5)
                    .put(SYMBOL, 1)
                    .put(QUEST_ANS, quest_ans)
                    .put(LM, buildJsonArray(ans))
                    .put(KEY, keys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEnPqanScore: " + jsonObject.toString());
        return buildBasicConfig(jsonObject, modelId, data, pubData);
    }

    /**
     * Builds the long-word request by pairing each line of data.engineText with the answer at the
     * same index in a phones object.
     */
    public static JSONObject ssoundEnWordScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        List<AnswersEntity> entities = data.answero;
        AppLogger.log(TAG, "entities: " + entities);
        if (null == entities) {
            return new JSONObject();
        }
        List<AnswersEntity> ans = new ArrayList<>();
        for (int index = 0; index < entities.size(); index++) {
            AnswersEntity entity = entities.get(index);
            ans.add(entity);
        }

        // key
        String keyPoint = data.engineText;
        String[] divider = null;
        String ref =  "";
        // Null or empty engineText leaves divider null and ref empty, so refText is "" and phones
        // is an empty object.
        if (!TextUtils.isEmpty(keyPoint)) {
            // Only "\r\n" counts as a separator: "cat\r\ndog" gives divider ["cat","dog"] and ref
            // "cat,dog", while a bare "\n" stays inside a line.
            divider = keyPoint.split("\r\n");
            ref = keyPoint.replace("\r\n", ",");
        }


        JSONObject brackJson = new JSONObject();
        if (null != divider) {
            try {
                // Phones is filled only when line count equals answer count; otherwise it stays
                // empty. A repeated line overwrites the earlier pair, because JSONObject.put
                // replaces the value, so the later answer wins. Exceptions are dropped silently
                // and leave whatever pairs were already added.
                if (ans.size() == divider.length) {
                    for (int i = 0; i < ans.size(); i++) {
                        AnswersEntity entity = ans.get(i);
                        String key = divider[i];
                        brackJson.put(key, entity.text);
                    }
                }
            } catch (Exception e) {

            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CORE_TYPE, EN_WORD_SCORE)
                    .put(RANK, 100)
                    .put(PRECISION, 1)
                    .put(REF_TEXT, ref)
                    .put(PHONES, brackJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEnPqanScore: " + jsonObject.toString());
        // Unlike the other builders, this goes through buildBasicConfig2, so ginger_mode is not
        // written.
        return buildBasicConfig2(jsonObject, modelId, data, pubData);
    }

    /**
     * Builds the picture request: every answer text goes to lm, with no symbol and no key list.
     */
    public static JSONObject ssoundEnPictScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        List<AnswersEntity> entities = data.answero;
        AppLogger.log(TAG, "entities: " + entities);
        if (null == entities) {
            return new JSONObject();
        }
        List<AnswersEntity> ans = new ArrayList<>();
        for (int index = 0; index < entities.size(); index++) {
            AnswersEntity entity = entities.get(index);
            ans.add(entity);
        }

        AppLogger.log(TAG, "answer: " + ans.toString());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CORE_TYPE, EN_PICT_SCORE)
                    .put(RANK, 100)
                    .put(PRECISION, 0.5)
                    .put(LM, buildJsonArray(ans));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEnPictScore: " + jsonObject.toString());
        return buildBasicConfig(jsonObject, modelId, data, pubData);
    }


    /**
     * ssound en.pche.score
     */
    public static JSONObject ssoundEnPcheScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        List<AnswersEntity> entities = data.answero;
        AppLogger.log(TAG, "entities: " + entities);
        if (null == entities) {
            return new JSONObject();
        }
        // Answers are sorted by their answer code: "0" to lm, "1" to key, "2" to unkey; any other
        // code, including null, is dropped. For codes ["0","1","1","5"] that gives one lm entry,
        // two keys and no unkey.
        List<AnswersEntity> lmList = new ArrayList<>();
        List<AnswersEntity> keyList = new ArrayList<>();
        List<AnswersEntity> unkeyList = new ArrayList<>();

        for (int index = 0; index < entities.size(); index++) {
            AnswersEntity entity = entities.get(index);
            if ("0".equals(entity.answer)) {
                lmList.add(entity);
                continue;
            }
            if ("1".equals(entity.answer)) {
                keyList.add(entity);
                continue;
            }
            if ("2".equals(entity.answer)) {
                unkeyList.add(entity);
                continue;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CORE_TYPE, EN_PCHE_SCORE)
                    .put(RANK, 100)
                    .put(LM, buildJsonArray(lmList))
                    .put(PRECISION, 0.5)
                    .put(KEY, buildJsonArray(keyList))
                    .put(UN_KEY, buildJsonArray(unkeyList))
            ;

            // Only category 171 adds pronScale 1; other categories leave the key out.
            if (data.category == 171) {
                jsonObject.put(PRON_SCALE, 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEnPcheScore: " + jsonObject.toString());
        return buildBasicConfig(jsonObject, modelId, data, pubData);
    }

    /**
     * ssound en.retell.score
     * 复述
     */
    public static JSONObject ssoundEeRetellScore(String modelId, TestPaperEntity data, PublishEntity pubData) {
        // Builds the retell request: every answer text goes to lm, with symbol 1.
        List<AnswersEntity> entities = data.answero;
        AppLogger.log(TAG, "entities: " + entities);
        if (null == entities) {
            return new JSONObject();
        }
        List<AnswersEntity> ans = new ArrayList<>();
        for (int index = 0; index < entities.size(); index++) {
            AnswersEntity entity = entities.get(index);
            ans.add(entity);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CORE_TYPE, EN_RETELL_SCORE)
                    .put(RANK, 100)
                    .put(PRECISION, 0.5)
                    .put(SYMBOL, 1)
                    .put(LM, buildJsonArray(ans));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.log(TAG, "ssoundEeRetellScore: " + jsonObject.toString());
        return buildBasicConfig(jsonObject, modelId, data, pubData);
    }

    /**
     * Appends the common identifiers to config in place and returns the same object. paper_id and
     * problem_id are both modelId, and pubData must be non-null for taskId.
     */
    private static JSONObject buildBasicConfig(JSONObject config, String modelId, TestPaperEntity data, PublishEntity pubData) {
        try {

            config.put("paper_id", modelId);
            config.put("ginger_mode", "Asynchrony");
            config.put("atype", data.category);
            config.put("problem_id", modelId);
            config.put("student_id", UserInfoConfigs.getInstance().getStudentId());
            config.put("task_id", pubData.taskId);
            config.put("oem_id", BuildConfigs.getInstance().getAppId());

        } catch (JSONException e) {
            // On failure the object is returned with only the fields put before the exception.
            AppLogger.log(TAG, "ssound -- basic[JSONException]: " + e);
            return config;
        }
        AppLogger.log(TAG, "ssound -- basic: " + config.toString());
        return config;
    }

    /**
     * Same as buildBasicConfig except ginger_mode is not written; only ssoundEnWordScore calls it.
     */
    private static JSONObject buildBasicConfig2(JSONObject config, String modelId, TestPaperEntity data, PublishEntity pubData) {
        try {

            config.put("paper_id", modelId);
            config.put("atype", data.category);
            config.put("problem_id", modelId);
            config.put("student_id", UserInfoConfigs.getInstance().getStudentId());
            config.put("task_id", pubData.taskId);
            config.put("oem_id", BuildConfigs.getInstance().getAppId());

        } catch (JSONException e) {
            AppLogger.log(TAG, "ssound -- basic[JSONException]: " + e);
            return config;
        }
        AppLogger.log(TAG, "ssound -- basic: " + config.toString());
        return config;
    }

    /**
     * Each entity becomes {"text": entity.text}, in list order; the answer field is never copied.
     * A null list gives an empty array, and a failed put skips only that entry.
     */
    private static JSONArray buildJsonArray(List<AnswersEntity> entities) {
        if (null == entities) {
            return new JSONArray();
        }
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < entities.size(); index++) {
            JSONObject object = new JSONObject();
            try {
                object.put("text", entities.get(index).text);
                jsonArray.put(object);
            } catch (JSONException e) {
            }
        }
        AppLogger.log(TAG, "json array: " + jsonArray.toString());
        return jsonArray;
    }

    /********************************* ssound v1 start ***************************************************/
    public static JSONObject galneRexRequestParams1(String resultId, final String taskId
            , String paperId, TestPaperV1Entity.DataBean.PaperPageListBean pageListBean) {
        // Builds a v1 request from one page bean. Identifiers go in first, then area_name, then
        // the fields for the engine named by the page, then the optional rate scale, all on one
        // object that is returned.
        JSONObject jsonObject = new JSONObject();
        String atype = pageListBean.getCategory();
        // Here problem_id is the page id rather than the paper id, and result_id is added; taskId
        // and resultId pass through unchanged.
        buildNewBasicConfig(jsonObject, paperId, pageListBean.getId(), atype, taskId, resultId);
        String coreType = pageListBean.getEngine_param();
        String areaName = pageListBean.getArea_name();
        // area_name is written only when non-null and non-empty.
        if (!TextUtils.isEmpty(areaName)) {
            try {
                jsonObject.put(AREA_NAME, areaName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // engine_param must be non-null, because a switch on a null String throws
        // NullPointerException; an unlisted value keeps -1.
        int engineType = -1;
        switch (coreType) {
            case EN_PRED_SCORE:
                engineType = 0;
                break;

            case EN_PCHE_SCORE:
                engineType = 1;
                break;
            case EN_RETELL_SCORE:
                engineType = 2;
                break;
            case EN_PQAN_SCORE:
                engineType = 3;
                break;
            case EN_PICT_SCORE:
                engineType = 4;
                break;

            case EN_WORD_SCORE:
                engineType = 5;
                break;
            case EN_ALPHA_SCORE:
                engineType = 6;
                break;

        }

        // Case -1 matches no branch, so an unknown engine gets only the identifier fields,
        // area_name and rate scale.
        switch (engineType) {
            case 0:
                try {
                    // Reference text is stripped of CR, tab and LF as in ssoundEnPredScore, but
                    // rank is not written in this branch.
                    jsonObject.put(CORE_TYPE, EN_PRED_SCORE).
                            put(REF_TEXT, pageListBean.getEngine_text().replace("\r", "").replace("\t", "").replace("\n", ""))
                            .put(PRECISION, 0.5)
                            .put(SYMBOL, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case 1:
                try {

                    jsonObject.put(CORE_TYPE, EN_PCHE_SCORE)
                    ;
                    jsonObject.put(RANK, 100)
                            .put(PRECISION, 0.5);

                    List<AnswersEntity> lmList = new ArrayList<>();
                    List<AnswersEntity> keyList = new ArrayList<>();
                    List<AnswersEntity> unkeyList = new ArrayList<>();

                    // The category is compared as the string "171", so a value such as " 171" does
                    // not add pronScale.
                    if (TextUtils.equals(pageListBean.getCategory(), "171")) {
                        jsonObject.put(PRON_SCALE, 1);
                    }

                    // The three lists start empty and formatLmKeyAndUnKey fills them from the
                    // page's engine text.
                    formatLmKeyAndUnKey(pageListBean, lmList, keyList, unkeyList);

                    jsonObject.put(LM, buildJsonArray(lmList))
                            .put(KEY, buildJsonArray(keyList))
                            .put(UN_KEY, buildJsonArray(unkeyList))
                    ;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // 复述
            case 2:
                try {
                    jsonObject.put(CORE_TYPE, EN_RETELL_SCORE)
                    ;
                    jsonObject.put(RANK, 100)
                            .put(PRECISION, 0.5)
                    ;
                    List<AnswersEntity> lmList = new ArrayList<>();
                    List<AnswersEntity> keyList = new ArrayList<>();
                    List<AnswersEntity> unkeyList = new ArrayList<>();
                    // keyList and unkeyList are filled here, but only lm is written for retell.
                    formatLmKeyAndUnKey(pageListBean, lmList, keyList, unkeyList);
                    jsonObject.put(SYMBOL, 1)
                            .put(LM, buildJsonArray(lmList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    List<AnswersEntity> lmList = new ArrayList<>();
                    List<AnswersEntity> keyList = new ArrayList<>();
                    List<AnswersEntity> unkeyList = new ArrayList<>();
                    formatLmKeyAndUnKey(pageListBean, lmList, keyList, unkeyList);

                    // Key points are appended after any key entries taken from engineTextArr,
                    // using type -2 so they land in keyList.
                    List<String> skeyPoint = pageListBean.getSkey_point_arr();
                    if (null != skeyPoint && !skeyPoint.isEmpty()) {
                        // key points go to the key list
                        int type = -2;
                        formatParamsWithType(type, lmList, keyList, unkeyList, skeyPoint);
                    }

                    jsonObject.put(CORE_TYPE, EN_PQAN_SCORE)
                    ;
                    jsonObject.put(RANK, 100)
                            .put(PRECISION, 0.5)
                    ;

                    jsonObject.put(SYMBOL, 1)
                            .put(LM, buildJsonArray(lmList))
                            .put(KEY, buildJsonArray(keyList));

                    // unkey is written only from un_skey_point_arr, and only when that list is
                    // non-empty; the unkeyList built above is not used.
                    formatUnKey(pageListBean, jsonObject);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // grade "1" is written only for the picture engine.
                    jsonObject.put("grade", "1");
                    jsonObject.put(CORE_TYPE, EN_PICT_SCORE)
                    ;
                    jsonObject.put(RANK, 100)
                            .put(PRECISION, 0.5)
                    ;
                    List<AnswersEntity> lmList = new ArrayList<>();
                    List<AnswersEntity> keyList = new ArrayList<>();
                    List<AnswersEntity> unkeyList = new ArrayList<>();
                    formatLmKeyAndUnKey(pageListBean, lmList, keyList, unkeyList);
                    jsonObject.put(LM, buildJsonArray(lmList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // 单词
            case 5:
                try {
                    JSONObject brackJson = new JSONObject();
                    StringBuilder refText = new StringBuilder();
                    // Pairs skey_point_arr with engineTextStr by index: keys ["cat","dog"] with
                    // values ["v1","v2"] give phones {"cat":"v1","dog":"v2"} and refText
                    // "cat,dog". If either list is empty or their sizes differ, both stay empty.
                    List<String> skeyPoint = pageListBean.getSkey_point_arr();
                    List<String> refTextS = pageListBean.getEngineTextStr();
                    if (null != refTextS && !refTextS.isEmpty() && null != skeyPoint && !skeyPoint.isEmpty()) {
                        int size = skeyPoint.size();
                        if (size == refTextS.size()) {
                            for (int i = 0; i < size; i++) {
                                String key = skeyPoint.get(i);
                                String value = refTextS.get(i);
                                brackJson.put(key, value);
                                refText.append(key);
                                // A comma goes between keys but not after the last one.
                                if (i != size - 1) {
                                    refText.append(",");
                                }
                            }
                        }
                    }
                    jsonObject.put(CORE_TYPE, EN_WORD_SCORE)
                    ;
                    jsonObject.put(RANK, 100)
                            .put(PRECISION, 1)
                            .put(REF_TEXT, refText)
                            .put(PHONES, brackJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 6:
                try {
                    // The alphabet engine takes the reference text straight from engine_text with
                    // CR, tab and LF removed; engine_text must be non-null.
                    jsonObject.put(CORE_TYPE, EN_ALPHA_SCORE)
                            .put(RANK, 100)
                            .put(PRECISION, 1)
                            .put(REF_TEXT, pageListBean.getEngine_text().replace("\r", "").replace("\t", "").replace("\n", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

        // Runs for every engine type, including an unknown one, after all type-specific fields are
        // in place.
        formatRateScale(pageListBean, jsonObject);

        return jsonObject;
    }

    private static void formatRateScale(TestPaperV1Entity.DataBean.PaperPageListBean pageListBean, JSONObject jsonObject) {
        String rateScale = pageListBean.getRate_scrale();
        // Only the exact string "1" adds rateScale 1.07; null or any other value adds nothing.
        boolean isRateScale = TextUtils.equals(rateScale, "1");
        if (isRateScale) {
            try {
                jsonObject.put(RATE_SCALE, 1.07);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void formatUnKey(TestPaperV1Entity.DataBean.PaperPageListBean pageListBean, JSONObject jsonObject) {
        // Each string is wrapped in an entity so buildJsonArray emits [{"text": ...}, ...].
        List<String> unSkeyPoint = pageListBean.getUn_skey_point_arr();
        if (ListUtils.isNotEmpty(unSkeyPoint)) {
            List<AnswersEntity> unAnswerList = new ArrayList<>();
            for (String text : unSkeyPoint) {
                AnswersEntity entity = new AnswersEntity();
                entity.text = text;
                unAnswerList.add(entity);
            }
            try {
                jsonObject.put(UN_KEY, buildJsonArray(unAnswerList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static void formatLmKeyAndUnKey(TestPaperV1Entity.DataBean.PaperPageListBean pageListBean, List<AnswersEntity> lmList, List<AnswersEntity> keyList, List<AnswersEntity> unkeyList) {
        // A non-empty engineTextStr takes precedence: all of its texts go to lm and engineTextArr
        // is ignored.
        List<String> engineTextStr = pageListBean.getEngineTextStr();
        if (null != engineTextStr && !engineTextStr.isEmpty()) {
            int type = -1;
            formatParamsWithType(type, lmList, keyList, unkeyList, engineTextStr);
            return;
        }

        // Otherwise the outer index of engineTextArr chooses the list: 0 to lm, 1 to key, 2 to
        // unkey, and index 3 or higher is ignored. For [["a"],["b","c"]] that gives lm a and keys
        // b and c.
        List<List<String>> engineTextArr = pageListBean.getEngineTextArr();
        if (null == engineTextArr || engineTextArr.isEmpty()) {
            return;
        }
        int size = engineTextArr.size();
        for (int i = 0; i < size; i++) {
            List<String> texts = engineTextArr.get(i);
            // Each inner list must be non-null, since formatParamsWithType reads its size.
            formatParamsWithType(i, lmList, keyList, unkeyList, texts);
        }

    }

    /**
     * Adds one entity per text to the list selected by type:
     * 0/-1 lm, 1/-2 key, 2/-3 unkey; other types are ignored.
     */
    private static void formatParamsWithType(
            int type,
            List<AnswersEntity> lmList,
            List<AnswersEntity> keyList,
            List<AnswersEntity> unkeyList
            , List<String> texts) {
        // Entries keep the order of texts and are appended after anything already in the target
        // list.
        int size = texts.size();
        for (int j = 0; j < size; j++) {
            AnswersEntity entity = new AnswersEntity();
            // answer is set to the position within texts, such as "0", "1", but buildJsonArray
            // never emits it.
            entity.answer = String.valueOf(j);
            entity.text = texts.get(j);
            if (type == 0) {
                lmList.add(entity);
            } else if (type == 1) {
                keyList.add(entity);
            } else if (type == 2) {
                unkeyList.add(entity);
            } else if (type == -1) {
                lmList.add(entity);
            } else if (type == -2) {
                keyList.add(entity);
            } else if (type == -3) {
                unkeyList.add(entity);
            }
        }
    }

    /**
     * Writes the v1 identifier fields into object in place; the caller keeps the same reference,
     * so nothing is returned.
     */
    private static void buildNewBasicConfig(final JSONObject object, String paperId, String pageId, String category, String taskId, String resultId) {
        try {
            object.put("paper_id", paperId);
            object.put("ginger_mode", "Asynchrony");
            object.put("atype", category);
            object.put("problem_id", pageId);
            // 学生id
            object.put("student_id", UserInfoConfigs.getInstance().getStudentId());
            object.put("task_id", taskId);
            object.put("oem_id", BuildConfigs.getInstance().getAppId());
            object.put("result_id", resultId);
        } catch (JSONException e) {
            // After a failure the remaining fields are left out, but the object is still logged
            // and used by the caller.
            AppLogger.log(TAG, "ssound -- basic[JSONException]: " + e);
        }
        AppLogger.log(TAG, "ssound -- basic: " + object.toString());
    }
    /********************************* ssound v1 end ***************************************************/
}
