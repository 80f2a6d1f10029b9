/*
 * Runs a paragraph-by-paragraph read-aloud exercise. parseData loads one chapter from the job
 * entity's JSON into a list of paragraph entries. playSound plays a paragraph's audio, startEva
 * and stopEva record and score the learner through the evaluation engine, and evalSuccess stores
 * the result and moves on to the next paragraph. The shared index field marks the current
 * paragraph, and the UI notifications report it. saveData builds per-sentence answer JSON through
 * setParams, then opens the preview straight away in practice mode or after a server submit
 * otherwise.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSTextEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSTextUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.StringResFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Also acts as the engine's ReEvalNumListener, so retry counts and retry completion from the
 * evaluation engine are forwarded to the view.
 */
public class XSTextPresenter extends XSCommonPresenter<XSTextUIOption> implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Created in attach and released in deAttach; startEva and stopEva depend on it, so they only
     * work between those two calls.
     */
    private      XSSoundEngineHelper mEvalEngine;
    /**
     * 列表总数据
     */
    private      List<XSTextEntity>  totalList     = new ArrayList<>();
    /**
     * 当前position
     */
    private      int                 index         = 0;
    /**
     * Job data read from the intent in parseData; nearly every other method reads it, so parseData
     * must run before them.
     */
    private      JobCacheEntity      entity;
    /**
     * 录音文件存放的父路径
     */
    private      String              recordParentFile;
    /**
     * Shared recorder instance obtained in attach and set to null in deAttach, so playSound or
     * onlyStopSound after deAttach has no recorder to use.
     */
    private      IJKAudioRecorder    mAudioRecorder;
    /**
     * Copied from the entity in parseData; when true, saveData opens the preview locally without a
     * server submit and the timer dialog is not shown.
     */
    private      boolean             isPractice    = false;
    /**
     * 一共有几遍
     */
    private      int                 totalTime     = 1;
    /**
     * 这是第几遍
     */
    private      int                 currentTime   = 1;
    /**
     * 加载当前页面开始的时间
     */
    private      long                startTime;
    /**
     * 开始日期
     */
    private      String              startDate;

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        // The recorder is registered with a callback whose methods are all empty, so playback
        // completion does not advance the exercise; advancing happens only through evalSuccess.
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long l) {

            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setReEvalNumListener(this);
        // Sets the engine's evaluation limit to 2; the engine reports its retry progress back
        // through reEvalNum and reEvalComplete.
        mEvalEngine.setEvalLimitNum(2);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Playback is paused before the callback is unregistered and the reference cleared, and
        // then the engine is deleted.
        mAudioRecorder.pausePlaying();
        mAudioRecorder.unregist();
        mAudioRecorder = null;
        mEvalEngine.deleteEngine();
    }

    public JobCacheEntity getJobCacheEntity() {
        return entity;
    }

    public String getCategory() {
        return String.valueOf(entity.category);
    }

    public String getResultId() {
        return entity.resultId;
    }

    /**
     * Joins the current paragraph's sentence ids with a trailing separator, for example ids a and
     * b give "a|b|". It returns an empty string once index has run past the last paragraph, or an
     * empty builder when the entry has no ids.
     */
    public String getContentId() {
        if (index >= totalList.size()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        XSTextEntity XSTextEntity = totalList.get(index);
        if (XSTextEntity != null && XSTextEntity.content_id != null) {
            for (String contentId : XSTextEntity.content_id) {
                sb.append(contentId);
                sb.append("|");
            }
        }
        return sb.toString();
    }

    /**
     * The start time and start date are taken first so that saveData can measure the elapsed time
     * and pass the date to the preview.
     */
    public void parseData() {
        startTime = System.currentTimeMillis();
        startDate = TimeUtil.getCurrentDateForAnalytics();
        recordParentFile = NativeConfigs.getTaskRecordPath();
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        isPractice = entity.isPractice;
        totalTime = entity.totalTime;
        currentTime = entity.currentTime;
        try {
            JSONObject data = new JSONObject(entity.dataJson);
            if (data.has("content")) {
                JSONArray list = data.optJSONArray("content");
                // Only the chapter at entity.lastPosition is built, and only if the content array
                // actually has that many entries; otherwise the list stays empty but progress is
                // still reported.
                if (list.length() >= 1 && list.length() > entity.lastPosition) {
                    JSONObject result = list.optJSONObject(entity.lastPosition);
                    String pianName = result.optString("pian_name");
                    setTitleText(entity.title, pianName);
                    if (result.has("duan")) {
                        JSONArray paragraphs = result.optJSONArray("duan");
                        // Each "duan" paragraph becomes one list entry, with pos set to its
                        // paragraph index.
                        for (int i = 0; i < paragraphs.length(); i++) {
                            XSTextEntity itemEntity = new XSTextEntity();
                            StringBuilder text = new StringBuilder("");
                            StringBuilder textWithSymbol = new StringBuilder("");
                            JSONObject paragraph = paragraphs.optJSONObject(i);
                            if (paragraph.has("sentence")) {
                                JSONArray sentences = paragraph.optJSONArray("sentence");
                                List<String> fileUrlList = new ArrayList<>();
                                List<String> content_id = new ArrayList<>();
                                // Sentences are merged into one paragraph: texts are joined with a
                                // trailing space, so "Hi." and "Bye." give "Hi. Bye. ". Evaluation
                                // strings are joined with "#", and sound paths and ids are
                                // collected in sentence order.
                                for (int j = 0; j < sentences.length(); j++) {
                                    // Reset for each sentence so that a sentence with an
                                    // evaluation but no text passes an empty string to
                                    // HelpUtils.getEvalStr.
                                    String sentenceText = "";
                                    JSONObject sentence = sentences.optJSONObject(j);
                                    if (sentence.has("text")) {
                                        sentenceText = sentence.optString("text");
                                        text.append(sentenceText);
                                        text.append(" ");
                                    }
                                    if (sentence.has("evaluation")) {
                                        textWithSymbol.append(HelpUtils.getEvalStr(sentenceText, sentence.optString("evaluation")));
                                        textWithSymbol.append("#");
                                    }
                                    if (sentence.has("sound")) {
                                        fileUrlList.add(FileUtil.getAudioPath(sentence.optString("sound")));
                                    }
                                    if (sentence.has("id")) {
                                        content_id.add(sentence.optString("id"));
                                    }
                                }
                                itemEntity.text = text.toString();
                                itemEntity.pos = i;
                                itemEntity.textWithSymbol = textWithSymbol.toString();
                                itemEntity.fileUrlList = fileUrlList;
                                itemEntity.content_id = content_id;
                                // Each entry keeps a reference back to this presenter so that list
                                // items can call into it.
                                itemEntity.presenter = this;
                                totalList.add(itemEntity);
                            }
                        }
                    }
                }
                // Progress is one-based for the chapter, for example lastPosition 0 in a
                // three-chapter array shows 1 of 3.
                notifyProgress(list.length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Event 1 marks opening the page; saveData later sends event 2 with all sentence ids.
        checkResultId(1, "");

        notifyList();

        if (entity.isShowTips && !isPractice) {
            mUIOption.showTimer(totalTime, currentTime);
        }
    }

    private void checkResultId(int eventId, String... content_id) {
        // The upload happens only when the entity's resultId is empty.
        if (TextUtils.isEmpty(entity.resultId)) {
            UploadESLogUtil.uploadToES(entity.resultId, entity.category, eventId, 1, content_id);
        }
    }

    /**
     * 答案信息汇总
     */
    public void saveData() {
        // Two separate maps are built from the same inputs; only the first one receives the
        // answers and counts, and both are passed to the submit call.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        Map<String, Object> params1 = JobDetailSaveHelper.getParamsMap(entity.resultId, String.valueOf(entity.category));
        // setParams runs before the practice branch, so the cache JSON exists for both the local
        // preview and the submitted result.
        final JSONArray cacheJson = setParams(params);
        if (isPractice) {
            PreviewCacheEntity entity = new PreviewCacheEntity();
            entity.resultId = this.entity.resultId;
            entity.category = this.entity.category;
            entity.dataJson = this.entity.dataJson;
            entity.cacheJson = cacheJson.toString();
            entity.fullName = this.entity.fullName;
            entity.lessionsId = this.entity.lessionsId;
            entity.unitId = this.entity.unitId;
            entity.startDate = startDate;
            closeDialog();
            startPreview(entity);
            return;
        }

        // Flattens every paragraph's sentence ids in list order for the save event and for the
        // error analytics.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < totalList.size(); i++) {
            XSTextEntity itemEntity = totalList.get(i);
            for (int j = 0; j < itemEntity.content_id.size(); j++) {
                list.add(itemEntity.content_id.get(j));
            }
        }
        final String[] content_id = list.toArray(new String[list.size()]);
        checkResultId(2, content_id);
        // When HelpUtils.canSave rejects the resultId, nothing is submitted and no dialog is
        // closed, so the view keeps its current state.
        if (!HelpUtils.canSave(entity.resultId)) {
            return;
        }
        long time = (System.currentTimeMillis() - startTime) / 1000L;
        params.put("current_count", currentTime);
        params.put("total_count", totalTime);
        // The submit is marked with answer_completed 0, together with the current pass and total
        // pass counts copied from the entity.
        params.put("answer_completed", 0);
        // The request runs on the io scheduler and its callbacks run on the Android main thread,
        // so the view methods below are called on the UI thread.
        Api.instance().getTaskService()
                .submitWorkByXTBC(params, params1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> response) {
                        Map<String, String> map = new HashMap<>();
                        // Before the local PreviewCacheEntity is declared further down, entity
                        // here still refers to the presenter's job entity.
                        map.put("category", String.valueOf(entity.category));
                        map.put("result_id", entity.resultId);
                        List<String> data = response.data;
                        // The ids returned by the server are logged joined with "|", and the key
                        // is left out when the list is null or empty.
                        if (data != null && data.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String contentId : data) {
                                sb.append(contentId);
                                sb.append("|");
                            }
                            map.put("content_id", sb.toString());
                        }
                        map.put("code", response.code);
                        map.put("status", response.status);
                        AnalyticsTracker.trackEvent("Page_ssWorkAnswer", "Custom_Event_Network-SetAnswerCache", map);

                        PreviewCacheEntity entity = new PreviewCacheEntity();
                        entity.resultId = XSTextPresenter.this.entity.resultId;
                        entity.category = XSTextPresenter.this.entity.category;
                        entity.dataJson = XSTextPresenter.this.entity.dataJson;
                        entity.cacheJson = cacheJson.toString();
                        // Only in practice mode are the name, lesson, unit and start date copied;
                        // in normal mode the preview gets ids, category, data and cache only.
                        if (isPractice) {
                            entity.fullName = XSTextPresenter.this.entity.fullName;
                            entity.lessionsId = XSTextPresenter.this.entity.lessionsId;
                            entity.unitId = XSTextPresenter.this.entity.unitId;
                            entity.startDate = startDate;
                        }
                        closeDialog();
                        startPreview(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        // Bottom state 4 is set after a failed save, before the error message or
                        // the delete dialog is shown.
                        setBottomState(4);
                        int errorCode = -1;
                        if (e instanceof XSServerException) {
                            XSServerException xsServerException = (XSServerException) e;
                            // Server code 3001 shows the work-deleted dialog and is logged as the
                            // error code. Any other failure shows the generic save-failed text and
                            // logs -1.
                            if (xsServerException.code == 3001) {
                                errorCode = xsServerException.code;
                                showWorkDeleteDialig();
                            } else {
                                showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_save_failed));
                            }
                        } else {
                            showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_save_failed));
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("category", String.valueOf(entity.category));
                        map.put("result_id", entity.resultId);
                        if (content_id != null && content_id.length > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String contentId : content_id) {
                                sb.append(contentId);
                                sb.append("|");
                            }
                            map.put("content_id", sb.toString());
                        }
                        map.put("code", String.valueOf(errorCode));
                        map.put("status", "-1000");
                        AnalyticsTracker.trackEvent("Page_ssWorkAnswer", "Custom_Event_Network-SetAnswerCache", map);
                    }
                });
    }

    /**
     * Returns the answer cache for this chapter. Older cached entries are kept only if their
     * content_id belongs to the chapter at lastPosition, then a fresh entry is added for each
     * sentence id. Each fresh entry is also put into params under question_and_answer[id].
     */
    private JSONArray setParams(Map<String, Object> params) {
        List<String> contentIds = HelpUtils.getTextCacheContentId(entity.dataJson, entity.lastPosition);
        JSONArray itemCache = new JSONArray();
        try {
            JSONArray json = new JSONArray(entity.cacheJson);
            for (int m = 0; m < json.length(); m++) {
                // Each element of the cache array is itself a JSON string; if any element fails to
                // parse, the catch ends the filtering loop and the entries kept so far remain.
                String id = new JSONObject(json.getString(m)).getString("content_id");
                if (contentIds.contains(id)) {
                    itemCache.put(json.optString(m));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < totalList.size(); i++) {
            //每一个段落有一个score
            XSTextEntity itemEntity = totalList.get(i);
            for (int j = 0; j < itemEntity.content_id.size(); j++) {
                String contentId = itemEntity.content_id.get(j);
                JSONObject paramJson = new JSONObject();
                try {
                    paramJson.put("content_id", contentId);
                    // Every sentence in a paragraph gets the paragraph's single score and quality
                    // JSON, because the evaluation is done per paragraph.
                    paramJson.put("score", itemEntity.score);
                    paramJson.put("current_count", currentTime);
                    paramJson.put("total_count", totalTime);
                    paramJson.put("quality", new JSONObject(itemEntity.quality));
                    paramJson.put("result", "");
                    // Only the last sentence of the last paragraph is flagged isOver "1", which
                    // marks the end of the answer set.
                    if (i == totalList.size() - 1 && j == itemEntity.content_id.size() - 1) {
                        paramJson.put("isOver", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("question_and_answer[" + contentId + "]", paramJson);
                itemCache.put(paramJson.toString());
            }
        }
        return itemCache;
    }

    /**
     * Runs the update on the main thread. It stores the score, coloured text and raw result JSON
     * on the current paragraph, then advances index and calls playSound, which chains straight
     * into the next paragraph.
     */
    public void evalSuccess(JSONObject json) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSTextEntity entity = totalList.get(index);
            entity.score = HelpUtils.getScore(json);
            entity.textWithColor = HelpUtils.getTextWithColorByParagraph(json);
            entity.quality = json.toString();
            entity.isCurrent = false;
            notifyItemChange();
            index++;
            playSound();
        });
    }

    public void playSound() {
        // Past the last paragraph, bottom state 0 is shown instead of playback; setBottomState
        // then also reports that the list is finished.
        if (index >= totalList.size()) {
            setBottomState(0);
            notifyItemChange();
            setRecyclerPosition();
            return;
        }
        // All entries are cleared before the current one is marked, so only one item is
        // highlighted at a time.
        for (int i = 0; i < totalList.size(); i++) {
            totalList.get(i).isCurrent = false;
        }
        XSTextEntity itemEntity = totalList.get(index);
        itemEntity.isCurrent = true;
        notifyItemChange();
        setRecyclerPosition();
        setBottomState(1);
        // The stored playback speed preference is applied before each paragraph starts.
        mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        // The cast holds for entries built in parseData, which always store an ArrayList of the
        // paragraph's sound paths.
        mAudioRecorder.onPlayList(true, (ArrayList<String>) itemEntity.fileUrlList);
    }

    /**
     * Clears every highlight and refreshes the view before stopping playback through
     * onlyStopSound.
     */
    public void stopSound() {
        for (int i = 0; i < totalList.size(); i++) {
            totalList.get(i).isCurrent = false;
        }
        notifyItemChange();
        setRecyclerPosition();
        onlyStopSound();
    }

    public void onlyStopSound() {
        // Stops playback with an empty path and shows bottom state 2 without touching highlights.
        mAudioRecorder.onPlay(false, "");
        setBottomState(2);
    }

    /**
     * The callback is attached to the engine before recording starts, so it receives the result
     * for this recording; bottom state 3 marks that recording is in progress.
     */
    public void startEva(String text, XSSoundEngineHelper.XSSoundCallBack callBack) {
        if (!isAttached()) {
            return;
        }
        if (isAttached()) {
            mUIOption.setRecyclerPosition(index);
        }
        mEvalEngine.setSoundCallBack(callBack);
        setBottomState(3);
        mEvalEngine.startRecord(text, "en.pred.score", recordParentFile, 1.07f);
    }

    public void stopEva() {
        if (!isAttached()) {
            return;
        }
        mEvalEngine.stopRecord();
    }

    @Override
    public void reEvalNum(int currentTime, int countTime) {
        if (isAttached()) {
            // Both counts from the engine are shown one-based, for example 0 and 1 are displayed
            // as 1 and 2.
            mUIOption.showReEvalNumDialog(currentTime + 1, countTime + 1);
        }
    }

    @Override
    public void reEvalComplete(String text) {
        if (isAttached()) {
            mUIOption.reEvalComplete(text);
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////////////拓展接口

    private void setTitleText(String worksName, String chapterName) {
        if (isAttached()) {
            mUIOption.setTitleText(worksName, chapterName);
        }
    }

    private void notifyList() {
        if (isAttached()) {
            mUIOption.notifyList(totalList);
        }
    }

    private void notifyItemChange() {
        if (isAttached()) {
            mUIOption.notifyItemChange(index);
        }
    }

    private void notifyProgress(int total) {
        if (isAttached()) {
            mUIOption.notifyProgress(entity.lastPosition + 1, total);
        }
    }

    private void setBottomState(int state) {
        if (isAttached()) {
            // Every state change also tells the view whether index has passed the last paragraph.
            mUIOption.setBottomState(state, index >= totalList.size());
        }
    }

    private void setRecyclerPosition() {
        if (isAttached()) {
            mUIOption.setRecyclerPosition(index);
        }
    }

    /**
     * Like the other helpers in this section, the call is dropped silently when no view is
     * attached, so a late network response after detach does not reach the view.
     */
    private void startPreview(PreviewCacheEntity entity) {
        if (isAttached()) {
            mUIOption.startPreview(entity);
        }
    }

    private void closeDialog() {
        if (isAttached()) {
            mUIOption.clossDialog();
        }
    }

    private void showErrorInfo(String errorInfo) {
        if (isAttached()) {
            mUIOption.showErrorInfo(errorInfo);
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }
}
