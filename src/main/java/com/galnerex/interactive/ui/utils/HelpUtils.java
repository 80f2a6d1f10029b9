/*
 * Static helpers that turn a lesson's data JSON and a cache JSON of saved answers into progress
 * checks, resume positions and preview rows for word, sentence, text, dictation and role-play
 * exercises. The data JSON holds a content array, nested as content, duan and sentence for texts
 * and as content.word for dictation. The cache is a JSON array of entries keyed by content_id;
 * setCache builds each entry and getCacheArr merges it in, moving the newest entry to the end.
 * Resume and completion helpers match content ids between the two documents, and several of them
 * read the last cache entry, so entry order matters. Preview builders take an entry's quality
 * object and pass it to parseEvaData, which picks a colouring routine by category and turns
 * per-phone or per-word scores into HTML coloured in three bands split at 60 and 85. Most methods
 * catch JSON errors and return a default value instead of throwing.
 */
package com.galnerex.interactive.ui.utils;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.example.ui.entity.StressCode;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.ColorConfig;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.CacheEntity;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.PhoneChar;
import unnamed.StringResFormatter;

public class HelpUtils {
    /**
     * Keys used both in cache entries written by setCache and in the evaluation result JSON read
     * by the colouring methods, so renaming one changes both the written and the read format.
     */
    private static final String PHONE = "phone";
    private static final String QUALITY = "quality";
    private static final String DETAILS = "details";
    private static final String OVERALL = "overall";
    private static final String RESULT = "result";
    private static final String SCORE = "score";
    private static final String CONTENT = "content";
    private static final String CONTENT_ID = "content_id";
    private static final String SENTENCE = "sentence";

    /**
     * Throws so that even a reflective call cannot create an instance; every member of the class
     * is static.
     */
    private HelpUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 判断id是否合理
     */
    public static boolean canSave(String contentId) {
        // Saving is refused only when both the saved result id and contentId are empty, so either
        // one is enough: contentId "" with a saved resultId "r1" returns true and shows no toast.
        String resultId = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication())
                .readResultId();
        if (TextUtils.isEmpty(contentId) && TextUtils.isEmpty(resultId)) {
            ToastUtils.showCenterToast("请退出后重新进来...");
            return false;
        }
        return true;
    }

    /**
     * 解析出缓存用的数据
     */
    public static List<XSUnFinishWordEntity> parseWordAndSentIntentData(String json) {
        // Each object in the top-level content array is serialised again and mapped by Gson onto
        // one entity, and non-object elements are skipped. An empty json, unparsable text or a
        // missing content array gives an empty list, never null.
        List<XSUnFinishWordEntity> data = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = (new JSONObject(json))
                        .getJSONArray(CONTENT);
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(index);
                    if (jsonObject != null) {
                        String str = jsonObject.toString();
                        Gson gson = new Gson();
                        XSUnFinishWordEntity entity = gson.fromJson(str, XSUnFinishWordEntity.class);
                        data.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 获取内容id
     */
    public static List<String> getTextCacheContentId(String dataJson, int posotion) {
        // Collects the sentence ids of the first posotion content items, walking
        // content[i].duan[j].sentence[k] in document order, so the list holds every id that comes
        // before item posotion. Example: items with 2 and 3 sentences and posotion 1 give the two
        // ids of item 0. Absent keys are skipped, and a parse error returns the ids gathered up to
        // that point.
        List<String> contentId = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            if (jsonObject.has(CONTENT)) {
                JSONArray jsonArray = jsonObject.optJSONArray(CONTENT);
                for (int i = 0; i < posotion; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    if (object.has("duan")) {
                        JSONArray duan = object.optJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject word = duan.optJSONObject(j);
                            if (word.has("sentence")) {
                                JSONArray sentence = word.optJSONArray("sentence");
                                for (int k = 0; k < sentence.length(); k++) {
                                    JSONObject sentenceObject = sentence.optJSONObject(k);
                                    if (sentenceObject.has("id")) {
                                        contentId.add(sentenceObject.optString("id"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return contentId;
    }

    /**
     * 获取听写List打开后的位置
     */
    public static int getPostationForDictation(String dataJson, String cacheData) {
        // Finds where to reopen the dictation list. Each word of content.word whose id is in the
        // cached map is removed from the map, and once the map is empty the index after that word
        // is returned. Example: words a, b, c with a and b cached empties the map at index 1 and
        // returns 2. When the cache map is null, or it holds an id that is not among the words,
        // the map never empties and 0 is returned, so the list reopens at the top.
        int position = 0;
        try {
            Map<String, CacheEntity> map = CacheEntity.objectFromListData(cacheData);
            if (map != null) {
                JSONArray word = new JSONObject(dataJson).
                        optJSONObject("content").
                        optJSONArray("word");
                for (int i = 0; i < word.length(); i++) {
                    JSONObject object = word.optJSONObject(i);
                    String contentId = object.optString("id");
                    if (map.containsKey(contentId)) {
                        map.remove(contentId);
                        if (map.size() == 0) {
                            // 一样，位置对不上，+1 看起来就是下一个了。
                            return i + 1;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * 获取总次数
     */
    public static int getAnswerTotalTimes(String dataJson) {
        // Defaults to 1 both when total_count is absent and when dataJson fails to parse, so
        // isAnswerComplete compares against a single reading in those cases.
        int times = 1;
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            times = jsonObject.optInt("total_count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 返回答题是否完成
     */
    public static boolean isCompletedAnswerCache(String dataJson, String cacheJson) {
        // Completion here means only that the last item of the content array has a cache entry;
        // earlier items are not checked. Each cache element is read as a string and parsed again,
        // so elements stored as objects and elements stored as JSON text both work. A parse error
        // gives false.
        try {
            JSONArray jsonArray = new JSONArray(cacheJson);
            int length = jsonArray.length();
            JSONArray array = new JSONObject(dataJson)
                    .optJSONArray(CONTENT);
            JSONObject lastContent = array.optJSONObject(array.length() - 1);
            // 保证同一个内容id
            String lastContentId = lastContent.optString("id");
            for (int i = 0; i < length; i++) {
                JSONObject cacheData = new JSONObject(jsonArray.optString(i));
                if (cacheData.has(CONTENT_ID)) {
                    String contentId = cacheData.optString(CONTENT_ID);
                    if (TextUtils.equals(contentId, lastContentId)) {
                        return true;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取当前答题position
     */
    public static int getAnswerCurrentTime(String cacheJson) {
        // Returns the current_count of the last cache entry, the one getCacheArr places last when
        // saving. Empty text, an empty array, a missing key or a parse error all give 1.
        if (TextUtils.isEmpty(cacheJson)) {
            return 1;
        }

        int currentTime = 1;
        try {
            JSONArray jsonArray = new JSONArray(cacheJson);
            int length = jsonArray.length();
            if (length <= 0) {
                return currentTime;
            }
            JSONObject lastselect = new JSONObject(jsonArray.optString(length - 1));
            return lastselect.optInt("current_count", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentTime;
    }


    /**
     * 获取单词句子list页面打开位置
     */
    public static int getPostationForWordAndSentence(String dataJson, String cacheData) {
        // Same resume rule as getPostationForDictation, but over the top-level content array: it
        // returns the index after the item that empties the cached-id map, or 0 if the map never
        // empties.
        int position = 0;
        try {
            Map<String, CacheEntity> map = CacheEntity.objectFromListData(cacheData);
            if (map != null) {
                JSONArray word = new JSONObject(dataJson).
                        optJSONArray("content");
                for (int i = 0; i < word.length(); i++) {
                    JSONObject object = word.optJSONObject(i);
                    String contentId = object.optString("id");
                    if (map.containsKey(contentId)) {
                        map.remove(contentId);
                        if (map.size() == 0) {
                            // 一样，位置对不上，+1 看起来就是下一个了。
                            return i + 1;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * 对缓存的评测数据进行格式化
     */
    public static String formatCacheJson(String cacheJson) {
        // Unwraps the data field as text whether it is an object or an array. optJSONObject yields
        // null for an array, which is why the array form is tried second. Returns null when data
        // is absent, is neither form, or cacheJson does not parse.
        String json = null;
        try {
            JSONObject jsonObject = new JSONObject(cacheJson);
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    JSONArray data1 = jsonObject.optJSONArray("data");
                    if (data1 != null) {
                        json = data1.toString();
                    }
                } else {
                    json = data.toString();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取听写预览内容
     */
    public static List<XSDictationPreviewEntity> getDictationPreviewData(
            PreviewCacheEntity previewCacheEntity) {
        // When cacheJson does not parse, the code falls back to an empty array, so every word is
        // still listed, just with no result or inputStr.
        List<XSDictationPreviewEntity> result = new ArrayList<>();

        JSONArray cache = null;
        JSONArray word = null;
        try {
            cache = new JSONArray(previewCacheEntity.cacheJson);
        } catch (Exception e) {
            try {
                cache = new JSONArray();
            } catch (Exception e1) {
                e1.printStackTrace();
                return result;
            }
        }
        try {
            word = new JSONObject(previewCacheEntity.dataJson)
                    .optJSONObject(CONTENT)
                    .optJSONArray("word");

            int wordLength = word.length();
            int cacheLength = cache.length();
            Gson mGson = new Gson();
            // Builds one row per entry of content.word, in order. Each row's id and audio path
            // come from the word, and its result comes from the first cache entry with the same
            // content_id. Any exception stops the loop and returns the rows built so far.
            for (int i = 0; i < wordLength; i++) {
                XSDictationPreviewEntity previewEntity = new XSDictationPreviewEntity();
                XSUnFinishDictationEntity entity = mGson.fromJson(word.optJSONObject(i).toString(),
                        XSUnFinishDictationEntity.class);
                String contentId = String.valueOf(entity.id);
                for (int j = 0; j < cacheLength; j++) {
                    JSONObject jsonObject = new JSONObject(cache.optString(j));
                    // 保证同一个内容id
                    if (TextUtils.equals(jsonObject.optString(CONTENT_ID), contentId)) {
                        previewEntity.result = jsonObject.optString("result");
                        // Both fields start from the same cached answer; a word with no cache
                        // entry leaves both unset.
                        previewEntity.inputStr = previewEntity.result;
                        break;
                    }
                }
                previewEntity.soundEngUrl = FileUtil.getAudioPath(entity.soundEngUrl);
                previewEntity.id = contentId;
                result.add(previewEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取单词预览内容
     */
    public static List<XSWordPreviewEntity> getWordAndSetencePreviewData(int category,
                                                                         PreviewCacheEntity previewCacheEntity,
                                                                         XSWordPreviewPresenter presenter
    ) {
        List<XSWordPreviewEntity> entityList = new ArrayList<>();
        JSONArray cacheArray = null;
        JSONArray contentArray = null;
        try {
            // As in getDictationPreviewData, a cache that does not parse becomes an empty array,
            // so rows are still built but none has a score or colouring.
            cacheArray = new JSONArray(previewCacheEntity.cacheJson);
        } catch (Exception e) {
            try {
                cacheArray = new JSONArray();
            } catch (Exception e1) {
                e1.printStackTrace();
                return entityList;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject(previewCacheEntity.dataJson);
            // content 个数
            contentArray = jsonObject.getJSONArray(CONTENT);
            // Builds one row per content item. astring and sound_eng_url are read with getString,
            // so an item missing either raises JSONException, which ends the loop and returns the
            // rows built before that item.
            for (int i = 0; i < contentArray.length(); i++) {
                XSWordPreviewEntity entity = new XSWordPreviewEntity();
                JSONObject jsonObject1 = contentArray.getJSONObject(i);
                String astring = jsonObject1.getString("astring");
                String evaluation = jsonObject1.optString("evaluation");
                String soundEngUrl = jsonObject1.getString("sound_eng_url");
                String contentId = jsonObject1.optString("id");
                entity.text = astring;
                entity.evaluation = evaluation;
                List<String> soundList = new ArrayList<String>();
                soundList.add(soundEngUrl);
                entity.soundList = soundList;

                // Scans the cache for this item's entry. An entry with a matching content_id is
                // used only if quality.params.request.refText equals the text evaluated now, that
                // is evaluation, or astring when evaluation is empty. An entry recorded against
                // other text is passed over with continue, and the scan goes on. An entry without
                // content_id makes getString throw, which ends the whole build.
                for (int index = 0; index < cacheArray.length(); index++) {
                    String object = cacheArray.getString(index);
                    if (TextUtils.isEmpty(object)) {
                        continue;
                    }
                    JSONObject contentIdJsonObject = new JSONObject(object);
                    // 保证同一个内容id
                    if (TextUtils.equals(contentId, contentIdJsonObject.getString("content_id"))) {
                        if (contentIdJsonObject.has(QUALITY)) {
                            // 评测质量
                            JSONObject jsonObject2 = contentIdJsonObject.getJSONObject(QUALITY);
                            // 评测质量参数
                            if (jsonObject2.has("params")) {
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("params");
                                // 评测质量参数对应的引擎请求参数
                                if (jsonObject3.has("request")) {
                                    JSONObject jsonObject4 = jsonObject3.getJSONObject("request");
                                    if (jsonObject4.has("refText")) {
                                        String refText = jsonObject4.getString("refText");
                                        if (!TextUtils.equals(refText, getEvalStr(astring, evaluation))) {
                                            continue;
                                        }
                                        parseEvaData(category, entity, jsonObject2);

                                        // 质量json
                                        entity.quality = jsonObject2.toString();
                                        // The first accepted entry wins, and later entries for the
                                        // same id are ignored.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                entity.content_id = contentId;
                entity.presenter = presenter;
                // Only the first row starts with isShow set.
                entity.isShow = i == 0;
                entityList.add(entity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityList;
    }

    /**
     * 获取返回值
     */
    public static String getEvalStr(String astring, String evaluation) {
        // Example: astring "Hello" with evaluation "" gives "Hello", and with a non-empty
        // evaluation that text is returned unchanged. Both preview builders compare this value
        // against the cached refText, so the two must be derived the same way.
        if (TextUtils.isEmpty(evaluation)) {
            return astring;
        }
        return evaluation;
    }

    /**
     * 解析评测数据
     */
    public static void parseEvaData(int category, XSWordPreviewEntity entity, JSONObject qulity) {
        // Category 0 colours per phone, 1 per word of a sentence and 2 per word of a paragraph.
        // Any other category leaves colorText untouched, while the recording path and score are
        // still filled in. score keeps overall as text, so 87 becomes "87".
        if (category == 0) {
            entity.colorText = getWordsPhone(qulity);
        } else if (category == 1) {
            entity.colorText = getTextWithColorBySentence(qulity);
        } else if (category == 2) {
            entity.colorText = getTextWithColorByParagraph(qulity);
        }
        // The recording path is derived from request_id by FileUtil.getRecordPath; without that
        // key myRecordPath is left as it was.
        if (qulity.has("request_id")) {
            String audioUrl = qulity.optString("request_id");
            entity.myRecordPath = FileUtil.getRecordPath(audioUrl);
        }

        if (qulity.has(RESULT)) {
            JSONObject result = qulity.optJSONObject(RESULT);
            if (result.has(OVERALL)) {
                entity.score = result.optString(OVERALL);
            }
        }
    }

    /**
     * Builds one cache entry: content_id, score, quality holding the parsed evaluation JSON, and
     * an empty result. If content is not valid JSON object text, the exception is caught after
     * content_id and score are set. The entry then lacks quality and result, so getEvaJSONObject
     * will not find an evaluation for it.
     */
    public static JSONObject setCache(String contentId, String score, String content) {
        JSONObject cacheData = new JSONObject();
        try {
            cacheData.put(CONTENT_ID, contentId);
            cacheData.put(SCORE, score);
            cacheData.put(QUALITY, new JSONObject(content));
            cacheData.put(RESULT, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheData;
    }


    /**
     * Builds the same entry as the other overload, plus isOver "1" when isOver is true. The key is
     * left out otherwise, because getMapFromCache(..., "isOver") tests only whether the key is
     * present, not its value.
     */
    public static JSONObject setCache(String contentId, String score, String content,
                                      boolean isOver) {
        JSONObject cacheData = new JSONObject();
        try {
            cacheData.put(CONTENT_ID, contentId);
            cacheData.put(SCORE, score);
            cacheData.put(QUALITY, new JSONObject(content));
            cacheData.put("result", "");
            if (isOver) {
                cacheData.put("isOver", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheData;
    }

    /**
     * Rebuilds the cache with every entry of the same content_id removed and object appended last,
     * so a re-recorded item moves to the end. Example: [a, b, c] with a new b gives [a, c, b].
     * getAnswerCurrentTime reads the last entry, and several checks compare the array length with
     * sentence counts, so both the single entry per id and this order matter. An element that is
     * not an object throws JSONException, and the array built so far is returned without object.
     */
    public static JSONArray getCacheArr(JSONArray jsonArray, String contentId,
                                         JSONObject object) {
        JSONArray jsonArray1 = new JSONArray();
        int length = jsonArray.length();
        try {
            for (int i = 0; i < length; i++) {
                JSONObject object1 = jsonArray.getJSONObject(i);
                String cheChece = object1.optString(CONTENT_ID);
                if (!TextUtils.equals(cheChece, contentId)) {
                    jsonArray1.put(object1);
                }
            }
            jsonArray1.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray1;
    }

    /**
     * 获取课文录音数据
     */
    public static List<XSWordPreviewEntity> getTextPreviewData(int category,
                                                               PreviewCacheEntity previewCacheEntity,
                                                               XSWordPreviewPresenter presenter
    ) {
        List<XSWordPreviewEntity> entityList = new ArrayList<>();
        // Only the content item chosen by getTextPreviewJson is shown, with one row per duan; when
        // no item is chosen the list is empty.
        JSONObject dataObject = getTextPreviewJson(previewCacheEntity.dataJson,
                previewCacheEntity.cacheJson);
        if (dataObject != null) {
            if (dataObject.has("duan")) {
                JSONArray duanArray = dataObject.optJSONArray("duan");
                // duan内句子
                for (int i = 0; i < duanArray.length(); i++) {
                    StringBuffer textWithSymbol = new StringBuffer();
                    XSWordPreviewEntity entity = new XSWordPreviewEntity();
                    JSONObject jsonObject = duanArray.optJSONObject(i);
                    if (jsonObject.has(SENTENCE)) {
                        JSONArray sentenceArray = jsonObject.optJSONArray(SENTENCE);
                        List<String> soundList = new ArrayList<>();
                        // 内容id列表，用来判断是否答题完成
                        List<String> contentIds = new ArrayList<>();
                        StringBuilder plainText = new StringBuilder();
                        String contentId = "";
                        // Sentence texts are joined for display. textWithSymbol gets each
                        // sentence's evaluated text followed by "#", and plainText gets the raw
                        // text followed by a space, so sentences "A" and "B" give "A#B#" and "A B
                        // ". Each sentence's sound is resolved to a local audio path in the same
                        // order.
                        for (int j = 0; j < sentenceArray.length(); j++) {
                            JSONObject sentenceObject = sentenceArray.optJSONObject(j);
                            String text = sentenceObject.optString("text");
                            String evaluation = sentenceObject.optString("evaluation");
                            textWithSymbol.append(getEvalStr(text, evaluation));
                            textWithSymbol.append("#");
                            plainText.append(text).append(" ");
                            soundList.add(FileUtil.getAudioPath(sentenceObject.optString("sound")));
                            // contentId is overwritten on each pass and ends as the id of the
                            // duan's last sentence. That id is the key used below to look up the
                            // duan's evaluation.
                            contentId = sentenceObject.optString("id");
                            contentIds.add(contentId);
                        }
                        JSONObject qualityObject = getEvaJSONObject(
                                contentId, previewCacheEntity.cacheJson);

                        // text is set only when an evaluation exists. It holds the coloured text
                        // as plain characters, or plainText when parseEvaData produced no
                        // colouring.
                        if (qualityObject != null) {
                            parseEvaData(category, entity, qualityObject);
                            entity.text = entity.colorText != null ? entity.colorText.toString() : plainText.toString();
                            entity.quality = qualityObject.toString();
                        }
                        entity.textWithSymbol = textWithSymbol.toString();
                        entity.soundList = soundList;
                        entity.contentIdList = contentIds;
                        entity.presenter = presenter;
                        entity.isShow = i == 0;
                        entityList.add(entity);
                    }
                }
            }
        }
        return entityList;
    }

    /**
     * 课文从缓存中获取首页的contentId列表
     */
    public static List<String> getListContentIdFromCache(String cacheJson) {
        // Returns null rather than an empty list for empty text, for a parse error, or when any
        // entry lacks content_id, so one malformed entry discards the whole list. An empty array
        // gives an empty list.
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        try {
            JSONArray cacheArray = new JSONArray(cacheJson);
            List<String> contentIdList = new ArrayList<String>();
            for (int i = 0; i < cacheArray.length(); i++) {
                String json = cacheArray.optString(i);
                JSONObject contentIdJsonObject = new JSONObject(json);
                contentIdList.add(contentIdJsonObject.getString(CONTENT_ID));
            }
            return contentIdList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从缓存中获取list
     */
    public static HashMap<String, Boolean> getMapFromCache(String cacheJson, String checkArg) {
        // Maps each entry's content_id to whether the entry contains the key checkArg, whatever
        // its value. A later entry with the same id overwrites an earlier one. Returns null for
        // empty text, a parse error, or an entry without content_id.
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        try {
            JSONArray cacheArray = new JSONArray(cacheJson);
            HashMap<String, Boolean> map = new HashMap<>();
            for (int i = 0; i < cacheArray.length(); i++) {
                String json = cacheArray.optString(i);
                JSONObject contentIdJsonObject = new JSONObject(json);
                map.put(contentIdJsonObject.getString(CONTENT_ID),
                        contentIdJsonObject.has(checkArg));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAnswerCompleteForRolePlay(XSRolePlayEntity rolePlayEntity,
                                                      String cacheJson) {
        // Walks the sentences in content, section, sentence order. A null map, from an empty or
        // unparsable cache, counts as complete. The first sentence with no cache entry ends the
        // walk with true, and a cached sentence whose entry has isPreview ends it with false.
        // Example: with s1 cached without isPreview and s2 not cached, the result is true and s3
        // is never looked at.
        HashMap<String, Boolean> cacheMap = getMapFromCache(cacheJson, "isPreview");

        // 空的
        if (cacheMap == null) {
            return true;
        }
        for (XSRolePlayEntity.ContentBean content : rolePlayEntity.getContent()) {
            List<XSRolePlayEntity.ContentBean.SectionBean> section = content.getSection();
            for (int j = 0; j < section.size(); j++) {
                XSRolePlayEntity.ContentBean.SectionBean sectionBean = section.get(j);
                List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentence =
                        sectionBean.getSentence();
                for (int k = 0; k < sentence.size(); k++) {
                    XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean =
                            sentence.get(k);
                    String sentenceID = sentenceBean.getId();
                    if (cacheMap.containsKey(sentenceID)) {
                        // The id is removed from the map after it is read, so a sentence id that
                        // appears a second time counts as uncached and ends the walk with true.
                        boolean isPreview = cacheMap.get(sentenceID);
                        // 删除
                        cacheMap.remove(sentenceID);
                        // 有一个未答题就返回，
                        if (isPreview) {
                            return false;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 课文是否完全录音
     */
    public static boolean isCompleteCacheForText(String dataJson, String cacheJson) {
        try {
            // Complete means every sentence id under content[i].duan[j].sentence[k] appears among
            // the cached content ids; an empty or unreadable cache is never complete. If dataJson
            // does not start with "{", no sentence is checked and the result is true whenever the
            // cache has ids. Any JSON error gives false.
            List<String> idList = getListContentIdFromCache(cacheJson);
            if (idList == null || idList.size() <= 0) {
                return false;
            }
            if (dataJson.startsWith("{")) {
                JSONObject contentArray = new JSONObject(dataJson);
                if (contentArray.has(CONTENT)) {
                    JSONArray content = contentArray.getJSONArray(CONTENT);
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject jsonObject = content.getJSONObject(i);
                        if (jsonObject.has("duan")) {
                            JSONArray duan = jsonObject.getJSONArray("duan");
                            for (int j = 0; j < duan.length(); j++) {
                                JSONObject sentenceObject = duan.getJSONObject(j);
                                if (sentenceObject.has(SENTENCE)) {
                                    JSONArray sentenceArray = sentenceObject
                                            .getJSONArray(SENTENCE);
                                    for (int k = 0; k < sentenceArray.length(); k++) {
                                        JSONObject object = sentenceArray.getJSONObject(k);
                                        String id = object.getString("id");
                                        if (!idList.contains(id)) {
                                            return false;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 课文答题完成
     */
    public static boolean isAnswerCompleteForText(String dataJson, String cacheJson) {
        try {
            // Uses the same walk and stopping rule as isAnswerCompleteForRolePlay, but reads the
            // isOver flag and follows the text's content, duan and sentence nesting. The first
            // uncached sentence gives true, and the first cached sentence whose entry has isOver
            // gives false. A null map or a JSON error also gives true.
            HashMap<String, Boolean> isOverMap = getMapFromCache(cacheJson, "isOver");
            if (isOverMap == null) {
                return true;
            }
            if (dataJson.startsWith("{")) {
                JSONObject contentArray = new JSONObject(dataJson);
                if (contentArray.has(CONTENT)) {
                    JSONArray content = contentArray.getJSONArray(CONTENT);
                    for (int i = 0; i < content.length(); i++) {
                        JSONObject jsonObject = content.getJSONObject(i);
                        if (jsonObject.has("duan")) {
                            JSONArray duan = jsonObject.getJSONArray("duan");
                            for (int j = 0; j < duan.length(); j++) {
                                JSONObject sentenceObject = duan.getJSONObject(j);
                                if (sentenceObject.has(SENTENCE)) {
                                    JSONArray sentenceArray = sentenceObject
                                            .getJSONArray(SENTENCE);
                                    for (int k = 0; k < sentenceArray.length(); k++) {
                                        JSONObject object = sentenceArray.getJSONObject(k);
                                        String id = object.getString("id");
                                        if (isOverMap.containsKey(id)) {
                                            boolean isOver = isOverMap.get(id);
                                            // 删除
                                            isOverMap.remove(id);

                                            // 有一个未答完就返回false
                                            if (isOver) {
                                                return false;
                                            }
                                        } else {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否是最后一句
     */
    public static boolean isLastText(String dataJson, String cacheJson) {
        try {
            // True only when the cache holds exactly as many entries as there are sentences in the
            // whole text. Example: duans of 2 and 3 sentences need 5 cache entries. When the cache
            // is built only through getCacheArr, each id has one entry, so the count is the number
            // of distinct recorded sentences.
            JSONArray cacheJsonArray = new JSONArray(cacheJson);
            int cacheLength = cacheJsonArray.length();
            JSONObject contentArray = new JSONObject(dataJson);
            int count = 0;
            if (contentArray.has(CONTENT)) {
                JSONArray content = contentArray.getJSONArray(CONTENT);
                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);
                    if (jsonObject.has("duan")) {
                        JSONArray duan = jsonObject.getJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject sentenceObject = duan.getJSONObject(j);
                            if (sentenceObject.has(SENTENCE)) {
                                JSONArray sentenceArray = sentenceObject
                                        .getJSONArray(SENTENCE);
                                count += sentenceArray.length();
                            }
                        }
                    }
                }
            }

            if (cacheLength == count) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 获取评测数据
     */
    public static JSONObject getEvaJSONObject(String contentId, String cacheJson) {
        // Returns the quality object of the first entry whose content_id equals contentId, parsed
        // again from its text. Entries with an empty content_id are skipped, so an empty contentId
        // never matches. Every exception is swallowed and gives null, the same result as finding
        // no match.
        try {
            JSONArray jsonArray = new JSONArray(cacheJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = new JSONObject(jsonArray.optString(i));
                if (obj.has(CONTENT_ID)) {
                    String content = obj.optString(CONTENT_ID);
                    if (!TextUtils.isEmpty(content)) {
                        if (TextUtils.equals(content, contentId)) {
                            if (obj.has(QUALITY)) {
                                return new JSONObject(obj.optString(QUALITY));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Chooses the content item in which the running sentence count, summed over duans across all
     * items, first equals the number of cache entries. Example: item 0 has duans of 2 and 3
     * sentences and item 1 has one duan of 4. A cache of 5 entries returns item 0 and a cache of 9
     * returns item 1, while 4 entries fall on no duan boundary and give null. The returned object
     * is the content item, whose duan array getTextPreviewData then iterates.
     */
    private static JSONObject getTextPreviewJson(String dataJson, String cacheJson) {
        try {
            JSONArray cacheJsonArray = new JSONArray(cacheJson);
            JSONObject contentArray = new JSONObject(dataJson);
            int count = 0;
            if (contentArray.has(CONTENT)) {
                JSONArray content = contentArray.optJSONArray(CONTENT);
                for (int i = 0; i < content.length(); i++) {
                    JSONObject jsonObject = content.getJSONObject(i);
                    if (jsonObject.has("duan")) {
                        JSONArray duan = jsonObject.getJSONArray("duan");
                        for (int j = 0; j < duan.length(); j++) {
                            JSONObject sentenceObject = duan.getJSONObject(j);
                            if (sentenceObject.has(SENTENCE)) {
                                JSONArray sentenceArray = sentenceObject
                                        .getJSONArray(SENTENCE);
                                count += sentenceArray.length();
                                if (count == cacheJsonArray.length()) {
                                    return jsonObject;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialises the list with Gson into a content array placed next to category, the {category,
     * content} shape read by parseWordAndSentIntentData. Returns "" on a JSON error.
     */
    public static String getPracticeWordAndSentenceDataJson(int category,
                                                            List<LessonWordEntity> list) {
        JSONObject jsonObject = new JSONObject();
        try {

            Gson gson = new Gson();
            JSONArray object = new JSONArray(gson.toJson(list));
            jsonObject.put("category", category);
            jsonObject.put(CONTENT, object);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reshapes data[key][i].dialog into content[i].section[0].sentence, keeping only the id, role,
     * astring and sound_eng_url of each line. Absent fields become empty strings through
     * optString. Each item gets exactly one section. Returns "" on a JSON error.
     */
    public static String getRoleDataJson(String key, int category, String dataJson) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject dataObj = new JSONObject(dataJson).optJSONObject("data");
            JSONArray data = dataObj.optJSONArray(key);

            for (int i = 0; i < data.length(); i++) {
                JSONArray dialog = data.optJSONObject(i).optJSONArray("dialog");
                JSONObject sectionObj = new JSONObject();
                JSONArray sectionArr = new JSONArray();
                JSONObject sentenceObj = new JSONObject();
                JSONArray valueArr = new JSONArray();
                for (int k = 0; k < dialog.length(); k++) {
                    JSONObject content = dialog.optJSONObject(k);
                    String id = content.optString("id");
                    String role = content.optString("role");
                    String astring = content.optString("astring");
                    String sound_eng_url = content.optString("sound_eng_url");

                    JSONObject value = new JSONObject();
                    value.put("id", id);
                    value.put("role", role);
                    value.put("astring", astring);
                    value.put("sound_eng_url", sound_eng_url);
                    valueArr.put(value);
                }
                sentenceObj.put(SENTENCE, valueArr);
                sectionArr.put(sentenceObj);
                sectionObj.put("section", sectionArr);
                jsonArray.put(sectionObj);
            }
            jsonObject.put("category", category);
            jsonObject.put(CONTENT, jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回答题是否完成
     */
    public static boolean isAnswerComplete(String dataJson, String cacheJson, int category) {
        // The completion rule depends on the category. Dictation: the last word of content.word
        // has a cache entry. Word and sentence: the last content item has an entry, and the
        // current_count of the last cache entry equals total_count, so total 3 with current 2 is
        // false. Other categories: the cache parses as an array and is not the literal text "[]".
        // Any JSON error, including an empty cacheJson, gives false.
        try {
            JSONArray jsonArray = new JSONArray(cacheJson);
            int length = jsonArray.length();
            // 听写的id是多个，不知道答题的哪个，获取最后一个
            if (QuestionType.isDictation(category)) {
                JSONArray word = new JSONObject(dataJson)
                        .optJSONObject(CONTENT).optJSONArray("word");
                JSONObject object = word.optJSONObject(word.length() - 1);
                String lastContentId = object.optString("id");
                for (int i = 0; i < length; i++) {
                    JSONObject cacheData = new JSONObject(jsonArray.optString(i));
                    if (cacheData.has(CONTENT_ID)) {
                        String contentId = cacheData.optString(CONTENT_ID);
                        if (TextUtils.equals(contentId, lastContentId)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            if (QuestionType.isWord(category) || QuestionType.isSentence(category)) {
                // word和sentence答题完成指的是多次朗读全部录音
                JSONArray content = new JSONObject(dataJson).optJSONArray(CONTENT);
                JSONObject lastContent = content.optJSONObject(content.length() - 1);
                // 保证同一个内容id
                String lastContentId = lastContent.optString("id");
                for (int i = 0; i < length; i++) {
                    JSONObject cacheData = new JSONObject(jsonArray.optString(i));
                    // 保证同一个内容id
                    if (cacheData.has(CONTENT_ID)) {
                        String contentId = cacheData.optString(CONTENT_ID);
                        if (TextUtils.equals(contentId, lastContentId)) {
                            // Both counts are read from the whole documents rather than from this
                            // entry, so every matching entry repeats the same comparison.
                            int total = getAnswerTotalTimes(dataJson);
                            int cuttent = getAnswerCurrentTime(cacheJson);
                            if (total == cuttent) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            if (TextUtils.isEmpty(cacheJson) || TextUtils.equals("[]", cacheJson)) {
                return false;
            }
        } catch (JSONException e) {
            AppLogger.e("XSInteractivePresenter", "parse error");
            return false;
        }
        return true;
    }

    /**
     * 获取评分
     */
    public static int getScore(JSONObject jsonObject) {
        // Reads the integer overall value from result, or 0 when either key is missing. optInt
        // truncates a fractional score, so 87.6 gives 87.
        int result = 0;
        if (jsonObject.has(RESULT)) {
            JSONObject resultObject = jsonObject.optJSONObject(RESULT);
            if (resultObject.has(OVERALL)) {
                result = resultObject.optInt(OVERALL);
            }
        }
        return result;
    }

    /**
     * 根据段落获取评测数据
     */
    public static Spanned getTextWithColorByParagraph(JSONObject jsonObject) {
        // Colours each word of each sentence in result.details[i].snt_details in reading order,
        // one HTML run per word. Returns null when the object, result or details is missing.
        // Entries that are not objects, and sentences without snt_details, are skipped.
        if (jsonObject != null) {
            if (jsonObject.has(RESULT)) {
                JSONObject result = jsonObject.optJSONObject(RESULT);
                if (result.has(DETAILS)) {
                    JSONArray details = result.optJSONArray(DETAILS);
                    StringBuilder buffer = new StringBuilder();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject dObject = details.optJSONObject(i);
                        if (dObject != null) {
                            JSONArray sntArr = dObject.optJSONArray("snt_details");
                            if (sntArr != null) {
                                for (int j = 0; j < sntArr.length(); j++) {
                                    JSONObject sntObj = sntArr.optJSONObject(j);
                                    if (sntObj != null) {
                                        String text = sntObj.optString("char");
                                        // "#" is stripped, and the word ends with two trailing
                                        // spaces: one added before formatting and one after.
                                        text = formatSpecialChar(text + " ");
                                        text = text + " ";
                                        int score = sntObj.optInt("score");
                                        // dp_type picks the style in formatColorStr: 2 is
                                        // underlined, 1 is one fixed format whatever the score,
                                        // and any other value is plain.
                                        int dpType = XSNumberFormatUtils.stringFormatInt(sntObj.optString("dp_type"));
                                        String formatStr = formatColorStr(score, text, dpType);
                                        buffer.append(formatStr);

                                        // 停顿判断
                                        int pauseType = XSNumberFormatUtils.stringFormatInt(sntObj.optString("is_pause"));
                                        if (pauseType == 1) {
                                            String color777 = ColorConfig.COLOR_777777;
                                            color777 = String.format(color777, "... ");
                                            buffer.append(color777);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Html.fromHtml(buffer.toString());
                }
            }
        }
        return null;
    }


    /**
     * Uses three bands, 85 and above, 60 to 84, and below 60, the same split as formatColorStr.
     * Example: 72 gets the middle colour.
     */
    public static int getScoreColor(int score) {
        int colorId = R.color.ssound_color_fe4c4c;
        if (score >= 85) {
            colorId = R.color.ssound_color_009500;
        } else if (score >= 60) {
            colorId = R.color.ssound_color_0085f1;
        }
        return StringResFormatter.getColor(colorId);
    }

    /**
     * Tints the rounded background with the same three score bands as getScoreColor, so 85 gets
     * the first tint, 60 the second and 59 the third.
     */
    public static Drawable getScoreBackGroundDrawable(int score) {
        Drawable drawable = StringResFormatter.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_edfaed_18);
        int colorId = R.color.ssound_color_fff0f0;
        if (score >= 85) {
            colorId = R.color.ssound_color_edfaed;
        } else if (score >= 60) {
            colorId = R.color.ssound_color_f1f9ff;
        }
        StringResFormatter.tintDrawable(drawable, colorId);
        return drawable;
    }

    /**
     * 根据单词获取评测数据
     */
    public static String getTextWithColorByWordStr(JSONObject jsonObject) {
        // Builds an HTML phone string for one word from the first entry of result.details only.
        // Each phone is replaced by its symbol from PhoneUtils' table when one exists and is
        // coloured by its score. Returns null when result or overall is missing, "" when result is
        // not an object or no phone is found, and the plain refText when details, its first entry
        // or the symbol table is missing.
        if (jsonObject.has(RESULT)) {
            JSONObject resultObject = jsonObject.optJSONObject(RESULT);
            if (resultObject == null) {
                return "";
            }
            String refText = getEvalTextRef(jsonObject);
            // isWord returns true for any string, so this early return is not taken.
            if (!isWord(refText)) {
                return "";
            }
            if (resultObject.has(OVERALL)) {
                JSONArray details = resultObject.optJSONArray(DETAILS);
                if (details == null) {
                    return refText;
                }
                if (details.length() == 0) {
                    return refText;
                }
                JSONObject detailObject = details.optJSONObject(0);
                if (detailObject == null) {
                    return refText;
                }
                JSONObject symbolObject = PhoneUtils.getMapJSONObject();
                if (symbolObject == null) {
                    return refText;
                }
                StringBuilder result = new StringBuilder();
                List<XSPhoneScoreEntity> xsParams = new ArrayList<XSPhoneScoreEntity>();
                if (detailObject.has(PHONE)) {
                    JSONArray phoneList = detailObject.optJSONArray(PHONE);
                    if (phoneList == null) {
                        return refText;
                    }
                    for (int i = 0; i < phoneList.length(); i++) {
                        JSONObject phoneObject = phoneList.optJSONObject(i);
                        if (phoneObject != null) {
                            String charWord = formatSpecialChar(phoneObject.optString("char"));
                            String charText = symbolObject.optString(charWord);
                            if (!TextUtils.isEmpty(charText)) {
                                charWord = charText;
                            }
                            double score = phoneObject.optDouble(SCORE);

                            XSPhoneScoreEntity xsPhoneScoreEntity = new XSPhoneScoreEntity();
                            xsPhoneScoreEntity.achar = charWord;
                            xsPhoneScoreEntity.score = score;

                            xsParams.add(xsPhoneScoreEntity);
                        }
                    }
                }
                if (xsParams.isEmpty()) {
                    return "";
                }
                // The phones are wrapped in brackets in mGrayFormat. Two phones give four
                // formatted runs, "[", phone one, phone two and "]", with no spaces between them.
                result.append(String.format(ColorConfig.mGrayFormat, "["));
                for (int i = 0; i < xsParams.size(); i++) {
                    String targetStr = xsParams.get(i).achar;
                    result.append(formatColorStr(xsParams.get(i).score, targetStr));
                }
                result.append(String.format(ColorConfig.mGrayFormat, "]"));
                return result.toString();
            }
        }
        return null;
    }

    /**
     * Reads request_id from an evaluation JSON; empty input, a missing key or a parse error all
     * give "".
     */
    public static String getEvalTokenId(String cacheJson) {
        if (TextUtils.isEmpty(cacheJson)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(cacheJson);
            return jsonObject.optString("request_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps each object of the data array with Gson and stores the list as the content of a
     * role-play detail with category "4". On a JSON error neither category nor content is set, but
     * the BaseEntity wrapper is still returned with that entity.
     */
    public static BaseEntity<XSRolePlayAnswerDetailEntity> getAnswerDetailsRoleEntity(String dataJson) {
        BaseEntity<XSRolePlayAnswerDetailEntity> dataEntity = new BaseEntity<XSRolePlayAnswerDetailEntity>();
        XSRolePlayAnswerDetailEntity entity = new XSRolePlayAnswerDetailEntity();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            List<XSRolePlayAnswerDetailEntity.ContentBean> data = new ArrayList<XSRolePlayAnswerDetailEntity.ContentBean>();
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                data.add(gson.fromJson(object.toString(), XSRolePlayAnswerDetailEntity.ContentBean.class));
            }
            entity.setCategory(String.valueOf(4));
            entity.setContent(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataEntity.data = entity;
        return dataEntity;
    }

    /**
     * Maps each element of the data array with Gson; a JSON error returns the elements read so
     * far.
     */
    public static List<LessonWordEntity> getPracticeWordAndSentenceEntity(String dataJson) {
        List<LessonWordEntity> data = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                data.add(gson.fromJson(object.toString(), LessonWordEntity.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static List<XSWordsAnswerDetailEntity.ContentBean> getAnswerDetailsWordAndSentenceEntity(String dataJson) {
        List<XSWordsAnswerDetailEntity.ContentBean> data = new ArrayList<XSWordsAnswerDetailEntity.ContentBean>();
        try {
            JSONObject jsonObject = new JSONObject(dataJson);
            JSONArray array = jsonObject.optJSONArray("data");
            Gson gson = new Gson();
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                String temp = object.toString();
                // Only elements whose serialised form starts with "{" are kept.
                if (temp.startsWith("{")) {
                    data.add(gson.fromJson(object.toString(), XSWordsAnswerDetailEntity.ContentBean.class));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * An explicit audioUrl takes priority. Otherwise the URL joins the audio host,
     * params.app.applicationId and recordId with File.separator, which is "/" on Android: host H,
     * id A and record R give "H/A/R", and a missing recordId leaves a trailing separator. Without
     * applicationId, or on a parse error, the result is "".
     */
    public static String getAudioUrl(String objectStr) {
        if (TextUtils.isEmpty(objectStr)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(objectStr);
            if (jsonObject.has("audioUrl")) {
                return jsonObject.optString("audioUrl");
            }
            String recordId = "";
            if (jsonObject.has("recordId")) {
                recordId = jsonObject.optString("recordId");
            }
            if (jsonObject.has("params")) {
                JSONObject paramObject = jsonObject.optJSONObject("params");
                if (paramObject.has("app")) {
                    JSONObject appObject = paramObject.optJSONObject("app");
                    if (appObject.has("applicationId")) {
                        String appId = appObject.optString("applicationId");
                        return BuildConfigs.getInstance().getAudioHost() + File.separator + appId + File.separator + recordId;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns 600 per word plus 2000. Hyphens and commas go through replaceAll, which takes a
     * regex, while the dot uses replace so it is taken literally. Example: "well-done, sir."
     * becomes "well done  sir ", which splits into well, done, an empty token and sir, with the
     * trailing empty token dropped, so the result is 4 × 600 + 2000 = 4400. A null content throws.
     */
    public static long getRecordTime(String content) {
        content = content.replaceAll("-", " ");
        content = content.replaceAll(",", " ");
        content = content.replace(".", " ");
        String[] array = content.split(" ");
        return array.length * 600 + 2000;
    }

    /**
     * optString yields "" when refText is absent, so the result is never null and has every "#"
     * removed.
     */
    public static String getEvalTextRef(JSONObject jsonObject) {
        String refText = jsonObject.optString("refText");
        refText = refText.replaceAll("#", "");
        return refText;
    }

    public static String formatSpecialChar(String text) {
        return text.replaceAll("#", "");
    }

    /**
     * Every branch returns true, so the !isWord checks in the colouring methods never return
     * early; a null refText would throw.
     */
    public static boolean isWord(String refText) {
        if (refText.contains(" ") || refText.contains("-")) {
            return true;
        }
        if (refText.contains("#")) {
            return true;
        }
        return true;
    }

    /**
     * Bands: below 60 uses COLOR_FE4C4C, below 85 uses color_0085f1, and everything else uses
     * COLOR_009500. So 59.9 falls in the first band and 85.0 in the last. targetStr is the only
     * argument passed to the format string.
     */
    private static String formatColorStr(double score, String targetStr) {
        if (score < 60.0) {
            targetStr = String.format(ColorConfig.COLOR_FE4C4C, targetStr);
        } else if (score < 85.0) {
            targetStr = String.format(ColorConfig.color_0085f1, targetStr);
        } else {
            targetStr = String.format(ColorConfig.COLOR_009500, targetStr);
        }
        return targetStr;
    }

    /**
     * 格式化颜色，dpType为2时显示下划线，为1时显示灰色。
     */
    private static String formatColorStr(double score, String targetStr, int dpType) {
        // Uses the same score bands as the two-argument version, except that dpType 1 gives
        // COLOR_DDDDDD in every band, so the score does not matter for it.
        if (score < 60.0) {
            if (dpType == 2) {
                targetStr = String.format(ColorConfig.COLOR_FE4C4C_UNDERLINE, targetStr);
            } else if (dpType == 1) {
                targetStr = String.format(ColorConfig.COLOR_DDDDDD, targetStr);
            } else {
                targetStr = String.format(ColorConfig.COLOR_FE4C4C, targetStr);
            }
        } else if (score < 85.0) {
            if (dpType == 2) {
                targetStr = String.format(ColorConfig.color_0085f1_underline, targetStr);
            } else if (dpType == 1) {
                targetStr = String.format(ColorConfig.COLOR_DDDDDD, targetStr);
            } else {
                targetStr = String.format(ColorConfig.color_0085f1, targetStr);
            }
        } else {
            if (dpType == 2) {
                targetStr = String.format(ColorConfig.COLOR_009500_UNDERLINE, targetStr);
            } else if (dpType == 1) {
                targetStr = String.format(ColorConfig.COLOR_DDDDDD, targetStr);
            } else {
                targetStr = String.format(ColorConfig.COLOR_009500, targetStr);
            }
        }
        return targetStr;
    }

    /**
     * 根据单词获取评测数据
     */
    public static Spanned getWordsPhone(JSONObject jsonObject) {
        // Builds /phones/ for a word or phrase. Each phone in result.details is mapped to its
        // table symbol and keeps its own score, the last phone of each detail is flagged to take a
        // space, and stress markers from getWordsStressList are spliced in. Returns null when the
        // symbol table is missing, or when nothing lies between the two slashes.
        List<PhoneChar> phoneCharList = new ArrayList<PhoneChar>();
        JSONObject phoneObj = PhoneUtils.getMapJSONObject();
        String refText = getEvalTextRef(jsonObject);
        if (!isWord(refText)) {
            return Html.fromHtml("");
        }
        if (phoneObj == null) {
        } else {
            if (jsonObject.has(RESULT)) {
                JSONObject resultObject = jsonObject.optJSONObject(RESULT);
                JSONArray detailsArray = resultObject.optJSONArray(DETAILS);
                for (int i = 0; i < detailsArray.length(); i++) {
                    JSONObject detailObject = detailsArray.optJSONObject(i);
                    if (detailObject != null) {
                        if (detailObject.has(PHONE)) {
                            JSONArray phonesByWord = detailObject
                                    .optJSONArray(PHONE);
                            for (int index = 0; index < phonesByWord.length(); index++) {
                                JSONObject obj = phonesByWord.optJSONObject(index);
                                PhoneChar p = new PhoneChar();
                                String charWord = obj.optString("char");
                                String charText = phoneObj.optString(charWord);
                                if (!TextUtils.isEmpty(charText)) {
                                    charWord = charText;
                                }
                                p.setText(charWord);
                                p.setScore(obj.optDouble(SCORE));
                                // The space flag is set only on the last phone of each detail, so
                                // the words of a phrase are separated while the phones inside a
                                // word are not.
                                if (index == (phonesByWord.length() - 1)) {
                                    p.setSpaceAfter(true);
                                } else {
                                    p.setSpaceAfter(false);
                                }
                                phoneCharList.add(p);
                            }
                        }
                    }
                }
                // Aligns the stress list with the phone list by index. The stress list holds the
                // same phones in the same order with markers between them, so wherever the two
                // texts differ a marker is inserted at that index and later phones shift right.
                // Example: phones h, e with the stress list ', h, e gain one marker at index 0,
                // giving ', h, e.
                List<StressCode> wordsStressList = getWordsStressList(jsonObject);
                for (int i = 0; i < wordsStressList.size(); i++) {
                    StressCode stressCode = wordsStressList.get(i);
                    PhoneChar phoneChar = phoneCharList.get(i);
                    String charText = phoneChar.getText();
                    String charStressWord = stressCode.getCharText();
                    if (!charText.equals(charStressWord)) {
                        PhoneChar stressPhonePhoneChar = new PhoneChar();
                        stressPhonePhoneChar.setText(stressCode.getCharText());
                        // Marker scores are picked to land in formatColorStr's bands: a stress
                        // score of 1 gives 90 (top band), any other score gives 10 (bottom band),
                        // and the " · " marker gets 70 (middle band).
                        stressPhonePhoneChar.setScore(stressCode.getScore() == 1 ? 90 : 10);
                        // 如果是轻音节,
                        if (" · ".equals(stressCode.getCharText())) {
                            stressPhonePhoneChar.setScore(70.0);
                        }
                        phoneCharList.add(i, stressPhonePhoneChar);
                    }
                }
            }
            StringBuilder result = new StringBuilder();
            String targetStr = String.format(ColorConfig.mGrayFormat, "/");
            result.append(targetStr);
            for (int i = 0; i < phoneCharList.size(); i++) {
                String charText = phoneCharList.get(i).getText();
                result.append(formatColorStr(phoneCharList.get(i).getScore(), charText));
                PhoneChar phone = phoneCharList.get(i);
                // 最后一个后面不需要加空格。
                if (i != (phoneCharList.size() - 1)) {
                    // 避免分空格。
                    if (phone.isSpaceAfter()) {
                        result.append(" ");
                    }
                }
            }
            targetStr = String.format(ColorConfig.mGrayFormat, "/");
            result.append(targetStr);
            Spanned spanned = Html.fromHtml(result.toString());
            // A length of 2 means only the two slashes are present, so there is no phone to show.
            if (spanned.toString().length() == 2) {
                return null;
            }
            return spanned;
        }
        return null;
    }

    /**
     * 获取评测重音数据
     */
    public static List<StressCode> getWordsStressList(JSONObject jsonObject) {
        // Reads result.details[i].stress for each detail that has it, syllable by syllable. A JSON
        // error, such as a missing ref, score or char, returns the entries gathered so far.
        List<StressCode> stressCodeList = new ArrayList<StressCode>();
        JSONObject phoneObj = PhoneUtils.getMapJSONObject();
        try {
            if (jsonObject != null) {
                if (jsonObject.has(RESULT)) {
                    JSONObject jsonDataObject = jsonObject.getJSONObject(RESULT);
                    if (jsonDataObject.has(DETAILS)) {
                        JSONArray detailsArray = jsonDataObject.getJSONArray(DETAILS);
                        for (int i = 0; i < detailsArray.length(); i++) {
                            JSONObject detailsObj = (JSONObject) detailsArray.get(i);
                            if (detailsObj != null && detailsObj.has("stress")) {
                                JSONArray stressArray = detailsObj.getJSONArray("stress");
                                if (stressArray != null) {
                                    for (int z = 0; z < stressArray.length(); z++) {
                                        JSONObject stressObj = (JSONObject) stressArray.get(z);
                                        // When ref is 1, a "'" marker carrying this syllable's
                                        // score is added before its phones; any other ref adds no
                                        // marker.
                                        int ref = stressObj.getInt("ref");
                                        if (ref == 1) {
                                            StressCode code = new StressCode();
                                            code.setCharText("'");
                                            code.setScore(stressObj.getInt("score"));
                                            stressCodeList.add(code);
                                        }
                                        // "char" holds the syllable's phones joined by "_", and
                                        // each becomes its own entry with score -1 and its table
                                        // symbol. The list therefore interleaves markers and
                                        // phones in reading order. A phone missing from the table
                                        // keeps its original symbol.
                                        String charStr = stressObj.getString("char");
                                        String[] charArray = charStr.split("_");
                                        for (String cs : charArray) {
                                            StressCode code = new StressCode();
                                            code.setScore(-1);
                                            code.setRef(ref);
                                            code.setCharText(phoneObj.optString(cs, cs));
                                            stressCodeList.add(code);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stressCodeList;
    }

    /**
     * 根据句子获取评测数据
     */
    public static Spanned getTextWithColorBySentence(JSONObject jsonObject) {
        // Colours each entry of result.details as one word, with "#" removed and one trailing
        // space, styled by score and dp_type, and adds "... " after words whose is_pause is 1.
        // Returns null when the object, result or details is missing.
        Spanned result = null;
        if (jsonObject != null) {
            if (jsonObject.has(RESULT)) {
                JSONObject resultObject = jsonObject.optJSONObject(RESULT);
                if (resultObject.has(DETAILS)) {
                    JSONArray detailsArray = resultObject.optJSONArray(DETAILS);
                    StringBuilder buffer = new StringBuilder();
                    for (int i = 0; i < detailsArray.length(); i++) {
                        JSONObject detailObject = detailsArray.optJSONObject(i);
                        if (detailObject != null) {
                            String text = detailObject.optString("char");
                            int dpType = XSNumberFormatUtils.stringFormatInt(detailObject.optString("dp_type"));
                            text = text + " ";
                            int score = detailObject.optInt("score");
                            String formatStr = formatSpecialChar(text);
                            formatStr = formatColorStr(score, formatStr, dpType);
                            buffer.append(formatStr);

                            // 停顿判断
                            int pauseType = XSNumberFormatUtils.stringFormatInt(detailObject.optString("is_pause"));
                            if (pauseType == 1) {
                                String color777 = ColorConfig.COLOR_777777;
                                color777 = String.format(color777, "... ");
                                buffer.append(color777);
                            }
                        }
                    }
                    result = Html.fromHtml(buffer.toString());
                }
            }
        }
        return result;
    }

}
