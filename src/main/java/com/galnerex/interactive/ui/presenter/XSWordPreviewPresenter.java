/*
 * Presenter for a preview list of spoken word, sentence or text answers. A parse method reads a
 * PreviewCacheEntity through IntentUtils, builds the items with HelpUtils, downloads any
 * recordings missing on disk, and then shows the list. startEval records the answer for one item,
 * and evalSuccess writes the result into that item. In practice mode the result only rewrites the
 * cached JSON; otherwise it is saved to the server through saveData. submit sends either a
 * practice or a task submission, and a task submission may chain submitAllTasks. attach must run
 * before any playback or evaluation call, because it creates the recorder and the engine that
 * deAttach later releases.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.StringResFormatter;

public class XSWordPreviewPresenter extends XSCommonPresenter<XSWordPreviewUIOption> {

    /**
     * Input read by the parse methods. changeCache rewrites its cacheJson in place, and its
     * dataJson is reused when the next text preview entity is built.
     */
    private PreviewCacheEntity entity = null;
    /**
     * Items shown in the list, rebuilt on each parse. Indexes into this list are used as row
     * positions for refreshing and scrolling, and to pick the item that evalSuccess updates.
     */
    private List<XSWordPreviewEntity> totalList = new ArrayList<>();
    /**
     * Item last toggled by setItemVisible. It starts as the first item, so the first toggle of any
     * other item collapses that one.
     */
    private XSWordPreviewEntity lastData;
    /**
     * Index stored by startEval and read later by evalSuccess and saveDataForWordAndSentence, so
     * those methods act on the item that was just recorded.
     */
    private int position;
    /**
     * The value 2 marks text mode; parseDataForText sets it, while parseData takes it from the
     * caller. evalSuccess branches on it.
     */
    private int type = 0;
    private DownLoadManagerNew mDownLoadManager;
    /**
     * Parent directory for downloads, set only when at least one recording has to be fetched.
     */
    private String urlRecordParentFile;
    /**
     * Stays empty until a parse copies entity.resultId. It serves as the key for saving and
     * submitting answers.
     */
    private String mResultId = "";
    private int mCategory;

    /**
     * Equals TYPE_PRACTICE (1) after makeTypePractice; otherwise it keeps the default 0, which
     * every isTypePractice check treats as task mode.
     */
    private int TYPE_CURRENT;
    private final int TYPE_PRACTICE = 1;

    private IJKAudioRecorder mAudioRecorder;
    private XSSoundEngineHelper mEvalEngine;

    //当前是否是重做
    private boolean mIsRedo;

    //总条数
    private int totalTime = 1;
    //当前条数
    private int currentTime = 1;
    //最后一条是否是文本

    private boolean lastText;

    /**
     * Counters come from HelpUtils before any check. Practice mode is switched on when both
     * lessionsId and unitId are non-empty. The list is built only when cacheJson and dataJson are
     * both present; otherwise an error message is shown and totalList keeps its earlier content.
     */
    public void parseData(int type) {
        this.type = type;
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);
        currentTime = HelpUtils.getAnswerCurrentTime(entity.cacheJson);
        totalTime = HelpUtils.getAnswerTotalTimes(entity.dataJson);
        if (!TextUtils.isEmpty(entity.lessionsId) && !TextUtils.isEmpty(entity.unitId)) {
            makeTypePractice();
        }
        if (!TextUtils.isEmpty(entity.cacheJson) && !TextUtils.isEmpty(entity.dataJson)) {
            mResultId = entity.resultId;
            mCategory = entity.category;
            checkResultId(1, "");
            totalList.clear();
            // The presenter passes itself to HelpUtils together with the mode and the cached
            // entity.
            totalList.addAll(HelpUtils.getWordAndSetencePreviewData(type, entity, this));
            if (ListUtils.isNotEmpty(totalList)) {
                lastData = totalList.get(0);
            }
            // The list is shown at the end of isDownAudio, either at once or after the download
            // batch completes.
            isDownAudio();
        } else {
            showErrorInfo(BuildConfigs.getInstance().getApplication().getString(R.string.ssound_txt_empty_data));
        }
    }

    /**
     * Before any parse, mCategory is 0, so this returns "0".
     */
    public String getCategory() {
        return String.valueOf(mCategory);
    }

    /**
     * Joins each item's content_id with a trailing separator: ids "a" and "b" give "a|b|", and an
     * empty list gives "".
     */
    public String getContentId() {
        StringBuilder sb = new StringBuilder();
        for (XSWordPreviewEntity questionSearchEntity : totalList) {
            sb.append(questionSearchEntity.content_id);
            sb.append("|");
        }
        return sb.toString();
    }

    public void makeTypePractice() {
        TYPE_CURRENT = TYPE_PRACTICE;
    }

    /**
     * Logs through UploadESLogUtil only when mResultId is empty and the mode is not practice.
     * Parse calls pass addType 1; save calls pass addType 2 with the content ids as varargs.
     */
    private void checkResultId(int addType, String... ids) {
        if (TextUtils.isEmpty(mResultId)) {
            if (!isTypePractice()) {
                UploadESLogUtil.uploadToES(mResultId, mCategory, addType, 2, ids);
            }
        }
    }

    public boolean isTypePractice() {
        return TYPE_CURRENT == TYPE_PRACTICE;
    }

    /**
     * For each item whose recording file is absent, it builds a name from
     * HelpUtils.getAudioUrl(quality) plus ".mp3" and points myRecordPath at the local path for
     * that name. The name is queued for download only if that file is also absent, so myRecordPath
     * already points at where the download will land.
     */
    private void isDownAudio() {
        List<String> list = new ArrayList<>();
        for (XSWordPreviewEntity xsWordPreviewEntity : totalList) {
            if (!FileUtil.fileIsExists(xsWordPreviewEntity.myRecordPath)) {
                String recordPath = HelpUtils.getAudioUrl(xsWordPreviewEntity.quality) + ".mp3";
                xsWordPreviewEntity.myRecordPath = FileUtil.getAudioPath(recordPath);
                if (!FileUtil.fileIsExists(xsWordPreviewEntity.myRecordPath)) {
                    list.add(recordPath);
                }
            }
        }
        // Nothing to fetch, so the list is shown without a loader.
        if (list.size() <= 0) {
            notifyList();
            return;
        }
        urlRecordParentFile = NativeConfigs.getTaskDownloadPath();
        // A fresh manager is created on each call; downAudio attaches its callback before starting
        // the task.
        mDownLoadManager = new DownLoadManagerNew(null);
        downAudio(list);
    }

    /**
     * On low storage it shows a dialog and returns, and this path then never shows the list.
     */
    private void downAudio(List<String> modelList) {
        if (!FileUtil.hasEnoughStorageSpace()) {
            //存储空间不够，提示用户
            showNoEnoughSpaceDialog();
            return;
        }
        showLoadingDialog();
        ArrayList<FileDownloadEntity> entityList = new ArrayList<>();
        for (String model : modelList) {
            FileDownloadEntity entity = new FileDownloadEntity();
            // Each entry gets the "SSound" tag, the relative file name and the shared parent
            // directory.
            entity.setFileDownloadInfo("SSound", model, urlRecordParentFile);
            entityList.add(entity);
        }
        mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadFilesSuccess(FileDownloadEntity model) {

            }

            @Override
            public void downloadFilesFailed(int error, String msg, FileDownloadEntity model) {

            }

            @Override
            public void downloadProgress(int progress, int total) {

            }

            // Only the completion of the whole batch is acted on: the loader is hidden and the
            // list shown, whatever the outcome of each file.
            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> fileList) {
                dismissLoadingDialog();
                notifyList();
            }
        });
        mDownLoadManager.startDownloadTask(entityList);
    }

    /**
     * Does nothing when no download manager was ever created.
     */
    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    //-----------------------------文本的------------------------------------

    public void parseDataForText() {
        // Text mode is fixed to type 2. Unlike parseData, practice detection below happens only
        // after the cache and data are known to be present.
        type = 2;
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(PreviewCacheEntity.class);

        currentTime = HelpUtils.getAnswerCurrentTime(entity.cacheJson);
        totalTime = HelpUtils.getAnswerTotalTimes(entity.dataJson);


        if (!TextUtils.isEmpty(entity.cacheJson) && !TextUtils.isEmpty(entity.dataJson)) {

            if (!TextUtils.isEmpty(entity.lessionsId) && !TextUtils.isEmpty(entity.unitId)) {
                makeTypePractice();
            }
            mResultId = entity.resultId;
            mCategory = entity.category;

            checkResultId(1, "");
            totalList.clear();
            totalList.addAll(HelpUtils.getTextPreviewData(type, entity, this));
            if (ListUtils.isNotEmpty(totalList)) {
                lastData = totalList.get(0);
            }

            // Tells whether the current part is the last text part. It drives the submit label,
            // answer_completed, and whether a save moves on to the next preview.
            lastText = HelpUtils.isLastText(entity.dataJson, entity.cacheJson);

            isDownAudio();

            // Label reflects progress; for example currentTime 2 and totalTime 3 with lastText
            // false is passed through as is.
            mUIOption.updateSubmitText(totalTime, currentTime, lastText);

        } else {
            showErrorInfo(StringResFormatter.format(R.string.ssound_txt_empty_data, new Object[0]));
        }
    }

    /**
     * Reads the tips flag that saveData sets on the next preview entity: true after the last text
     * part, false otherwise.
     */
    public boolean getTextFirstInPreview() {
        return entity.isShowTips;
    }

    /**
     * A VISIBLE argument re-enables scrolling and leaves isShow false. A GONE argument sets isShow
     * true. Any other value only leaves isShow false. The previous item is collapsed and both rows
     * are refreshed.
     */
    public void setItemVisible(int parentPosition, XSWordPreviewEntity xsWordPreviewEntity, int visibility) {
        boolean isShow = false;
        switch (visibility) {
            case View.VISIBLE:
                setScrollEnable(true);
                break;
            case View.GONE:
                isShow = true;
                break;
            default:
                break;
        }
        // Compares by identity, so toggling the same item twice does not collapse it first.
        if (lastData != null && lastData != xsWordPreviewEntity) {
            lastData.isShow = false;
            notifyListByItem(totalList.indexOf(lastData));
        }
        lastData = xsWordPreviewEntity;
        lastData.isShow = isShow;
        notifyListByItem(parentPosition);
    }

    /**
     * Needs mEvalEngine, which exists only after attach.
     */
    public void stopEva() {
        mEvalEngine.stopRecord();
    }


    /**
     * Type 1 applies the speed stored under "audioPlaySpeed"; other types play at whatever speed
     * the recorder already has. A missing file shows an error instead of playing.
     */
    public void playSound(String path, int type) {
        if (FileUtil.fileIsExists(path)) {
            if (type == 1) {
                mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
            }
            mAudioRecorder.onPlay(true, path);
        } else {
            showErrorInfo(StringResFormatter.format(R.string.ssound_txt_no_audio, new Object[0]));
        }
    }

    /**
     * The cast needs an ArrayList instance; any other List implementation throws
     * ClassCastException.
     */
    public void playSoundList(List<String> playList) {
        mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        mAudioRecorder.onPlayList(true, (ArrayList<String>) playList);
    }

    /**
     * Stopping is done through onPlay with false and an empty path.
     */
    public void stopSound() {
        mAudioRecorder.onPlay(false, "");
    }

    //专项练习保存数据
    public void saveDataForText(boolean isSubmitAll) {
        // In practice mode each cached string is parsed back into a JSONObject, so the new array
        // holds objects rather than strings. The array is wrapped as a practice JobCacheEntity and
        // the next preview opens; on the last text part the practice is also submitted with that
        // array.
        if (isTypePractice()) {
            try {
                JSONArray cache = new JSONArray(entity.cacheJson);
                JSONArray cacheTemp = new JSONArray();
                for (int i = 0; i < cache.length(); i++) {
                    String json = cache.optString(i);
                    cacheTemp.put(new JSONObject(json));
                }
                // The local variable shadows the field; this.entity is the cached input.
                JobCacheEntity entity = JobCacheEntity.createEntityForPractice(this.entity.lessionsId, this
                        .entity.unitId, mCategory, this.entity.fullName, this.entity.workName, this.entity.dataJson,
                        cacheTemp.toString());
                startPreview(entity, lastText);
                if (lastText) {
                    notifyShowSubmitAnswerLoading();
                    submitWithPractice(cacheTemp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Task mode: gathers every content id across all items, in list order.
            List<String> contentIdList = new ArrayList<>();

            for (int u = 0, unitLength = totalList.size(); u < unitLength; u++) {
                XSWordPreviewEntity previewEntity = totalList.get(u);
                int contentIdListLength = previewEntity.contentIdList.size();
                for (int i = 0; i < contentIdListLength; i++) {
                    contentIdList.add(previewEntity.contentIdList.get(i));
                }
            }
            String key = mResultId;
            checkResultId(2, contentIdList.toArray(new String[contentIdList.size()]));
            // Nothing is sent when HelpUtils.canSave rejects the key.
            if (!HelpUtils.canSave(key)) {
                return;
            }
            // Two separate maps are built from the same key and category. Only paramsMap receives
            // answers, while cacheUploadParams is passed on unchanged.
            Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(key, String.valueOf(entity.category));
            Map<String, Object> cacheUploadParams = JobDetailSaveHelper.getParamsMap(key, String.valueOf(entity.category));
            JSONArray cacheTemp = new JSONArray();
            for (int u = 0, unitLength = totalList.size(); u < unitLength; u++) {
                XSWordPreviewEntity previewEntity = totalList.get(u);
                int contentIdListLength = previewEntity.contentIdList.size();
                for (int i = 0; i < contentIdListLength; i++) {
                    int index = i;
                    String contentId = previewEntity.contentIdList.get(index);
                    boolean isLastAnswer = false;
                    // Only the final id of the final item is flagged, and only when isSubmitAll is
                    // false. With two items holding 3 and 2 ids, only u=1, i=1 is flagged.
                    if (u == unitLength - 1 && i == contentIdListLength - 1 && !isSubmitAll) {
                        isLastAnswer = true;
                    }
                    JobDetailSaveHelper.addEvalQuestionAnswerParams(paramsMap, contentId, previewEntity.score, previewEntity.quality,
                            isLastAnswer);
                    // Cache entries are stored as JSON strings, the same form the loop below reads
                    // back with optString.
                    cacheTemp.put(HelpUtils.setCache(contentId, previewEntity.score, previewEntity.quality, isLastAnswer).toString());
                }
            }
            // Old cache entries whose content_id is not among the new answers are appended after
            // them, so a new answer replaces any old entry with the same id. Malformed JSON ends
            // the merge at that entry and is only printed.
            try {
                JSONArray cache = new JSONArray(entity.cacheJson);
                for (int i = 0; i < cache.length(); i++) {
                    String json = cache.optString(i);
                    JSONObject jsonObject = new JSONObject(json);
                    if (!contentIdList.contains(jsonObject.optString("content_id"))) {
                        cacheTemp.put(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // isText is true, so answer_preview depends only on isSubmitAll.
            saveData(paramsMap, cacheUploadParams, cacheTemp, true, isSubmitAll, contentIdList);
        }
    }

    //专项练习保存数据
    public void saveDataForWordAndSentence() {
        // Uses the position stored by the last startEval. Only that item's answer goes into
        // paramsMap; its contentIdList is used only for analytics on failure.
        XSWordPreviewEntity previewEntity = totalList.get(position);
        List<String> contentIdList = previewEntity.contentIdList;

        checkResultId(2, previewEntity.content_id);

        String key = mResultId;
        if (!HelpUtils.canSave(key)) {
            return;
        }
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(key, String.valueOf(entity.category));
        Map<String, Object> cacheUploadParams = JobDetailSaveHelper.getParamsMap(key, String.valueOf(entity.category));
        JobDetailSaveHelper.addEvalQuestionAnswerParams(paramsMap, previewEntity.content_id, previewEntity.score,
                previewEntity.quality);
        // With no text cache, isText false and isSubmitAll false, the request carries
        // answer_preview 1 and onNext does not open a preview.
        saveData(paramsMap, cacheUploadParams, null, false, false, contentIdList);
    }

    /**
     * @param isText        是否是文本
     * @param isSubmitAll   是否是单独的提交
     * @param contentIdList 提交答案的ID
     * @param textCache     缓存的数据，用于下一次预览
     */
    @SuppressWarnings({
            "CheckResult",
            "unchecked"
    })
    private void saveData(Map<String, Object> paramsMap, Map<String, Object> cacheUploadParams,
                          JSONArray textCache, boolean isText, boolean isSubmitAll, List<String> contentIdList) {
        // answer_completed is 1 only when the last round, the last text part and a submit-all
        // coincide. For example, 3 of 3 with lastText and isSubmitAll gives 1, while 2 of 3 gives
        // 0.
        paramsMap.put("current_count", currentTime);
        paramsMap.put("total_count", totalTime);
        if (currentTime == totalTime && lastText && isSubmitAll) {
            paramsMap.put("answer_completed", 1);
        } else {
            paramsMap.put("answer_completed", 0);
        }
        // Equivalent to !isText || !isSubmitAll: every word or sentence save, and every text save
        // that is not a submit-all, is marked as a preview.
        if (!isText || (isText && !isSubmitAll)) {
            paramsMap.put("answer_preview", 1);
        }
        // Final copy so the anonymous observer can read the text cache.
        final JSONArray cache = textCache;
        // The request runs on the io scheduler and its callbacks run on the main thread.
        Api.instance().getTaskService().submitWorkByXTBC(paramsMap, cacheUploadParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> data) {
                        // Analytics carry the server-returned content ids joined with "|", plus
                        // the response code and status.
                        Map<String, String> params = new HashMap<>();
                        params.put("category", getCategory());
                        params.put("result_id", getResultId());
                        List<String> contentIds = data.data;
                        if (contentIds != null && contentIds.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String contentId : contentIds) {
                                sb.append(contentId);
                                sb.append("|");
                            }
                            params.put("content_id", sb.toString());
                        }
                        params.put("code", data.code);
                        params.put("status", data.status);
                        //埋点
                        AnalyticsTracker.track("Custom_Event_Network-SetAnswerCache", params);
                        // Only a text submit-all moves on to the next preview. After the last text
                        // part, the cache is empty, currentTime is advanced by one and tips are
                        // shown; otherwise the merged cache is kept so the preview resumes it.
                        // isEnd is true only on the last text part of the last round.
                        if (isText && isSubmitAll) {
                            JobCacheEntity entity = null;
                            if (lastText) {
                                entity = JobCacheEntity.createEntityForText(mResultId, mCategory, "", XSWordPreviewPresenter
                                        .this.entity.dataJson, "");
                                entity.totalTime = totalTime;
                                entity.currentTime = currentTime + 1;
                                entity.isShowTips = true;
                            } else {
                                entity = JobCacheEntity.createEntityForText(mResultId, mCategory, "", XSWordPreviewPresenter
                                        .this.entity.dataJson, cache.toString());
                                entity.totalTime = totalTime;
                                entity.currentTime = currentTime;
                                entity.isShowTips = false;
                            }
                            startPreview(entity, lastText && (currentTime == totalTime));
                            // On the final round, the task submission is chained here.
                            if (lastText && isSubmitAll && currentTime == totalTime) {
                                submitWordsTask();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Code 3001 shows the deleted-work dialog, and other server codes show
                        // nothing here. Non-server errors go to the default handler. The dialog is
                        // then dismissed, and analytics record code -1 and status -1000 with the
                        // ids that were being saved.
                        if (e instanceof XSServerException) {
                            XSServerException netException = (XSServerException) e;
                            if (netException.code == 3001) {
                                showWorkDeleteDialig();
                            }
                        } else {
                            super.onError(e);
                        }
                        dimissDialog();
                        Map<String, String> params = new HashMap<>();
                        params.put("category", getCategory());
                        params.put("result_id", getResultId());
                        if (contentIdList != null && contentIdList.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String contentId : contentIdList) {
                                sb.append(contentId);
                                sb.append("|");
                            }
                            params.put("content_id", sb.toString());
                        }
                        params.put("code", "-1");
                        params.put("status", "-1000");
                        //埋点
                        AnalyticsTracker.track("Custom_Event_Network-SetAnswerCache", params);
                    }
                });
    }

    /**
     * The position is stored for evalSuccess before recording starts. 1.07f is passed as the
     * engine's last argument.
     */
    public void startEval(String content, int position, String values, XSSoundEngineHelper.XSSoundCallBack
            soundCallBack) {
        mEvalEngine.setSoundCallBack(soundCallBack);
        this.position = position;
        mEvalEngine.startRecord(content, values, NativeConfigs.getTaskRecordPath(), 1.07f);
    }

    /**
     * Switches to the main thread and stores the raw JSON as quality on the item at the stored
     * position, then lets HelpUtils fill in the rest. The refresh uses the index of the item
     * passed in. Practice mode updates only the local cache; task mode saves at once, with text
     * mode saving all items and isSubmitAll false.
     */
    public void evalSuccess(JSONObject jsons, XSWordPreviewEntity xsWordPreviewEntity) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSWordPreviewEntity xsWordPreviewEntity2 = totalList.get(position);
            xsWordPreviewEntity2.quality = jsons.toString();
            HelpUtils.parseEvaData(type, xsWordPreviewEntity2, jsons);
            notifyListByItem(totalList.indexOf(xsWordPreviewEntity));
            if (isTypePractice()) {
                //缓存中保存评测结果
                changeCache(xsWordPreviewEntity2);
            } else {
                //提交答案
                if (type == 2) {
                    saveDataForText(false);
                } else {
                    saveDataForWordAndSentence();
                }
            }
        });

    }

    /**
     * Swaps every cache entry whose content_id matches for a fresh object, keeping the order. When
     * no entry matches, the new result is not added. Since cacheJson is assigned last, a JSON
     * error leaves it unchanged. submitWithPractice() later builds its parameters from this
     * entity.
     */
    private void changeCache(XSWordPreviewEntity xsWordPreviewEntity2) {
        try {

            List<JSONObject> data = new ArrayList<>();
            JSONObject object = HelpUtils.setCache(xsWordPreviewEntity2.content_id, xsWordPreviewEntity2.score,
                    xsWordPreviewEntity2.quality);
            JSONArray cache = new JSONArray(entity.cacheJson);
            for (int i = 0; i < cache.length(); i++) {
                String json = cache.optString(i);
                JSONObject cacheObject = new JSONObject(json);
                if (TextUtils.equals(cacheObject.optString("content_id"), xsWordPreviewEntity2.content_id)) {
                    cacheObject = object;
                }
                data.add(cacheObject);
            }
            JSONArray cacheTemp = new JSONArray();
            for (JSONObject jsonObject : data) {
                cacheTemp.put(jsonObject);
            }
            entity.cacheJson = cacheTemp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the shared recorder instance with empty playback callbacks and creates a new evaluation
     * engine.
     */
    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioUrlDuration(long duration) {

            }
        });
        mEvalEngine = XSSoundEngineHelper.newInstance();
    }

    /**
     * Playback is stopped before the callback is unregistered; then the engine is destroyed and
     * any downloads are cancelled.
     */
    @Override
    public void deAttach() {
        super.deAttach();
        stopSound();
        mAudioRecorder.unregist();
        mEvalEngine.deleteEngine();
        cancelDownload();
    }

    /**
     * 提交答案：专项练习和作业分别走不同的提交
     */
    public void submit() {
        // isComplete shows the error and scrolls to the unanswered item before returning false.
        if (!isComplete()) {
            return;
        }
        notifyShowSubmitAnswerLoading();
        if (isTypePractice()) {
            submitWithPractice();
        } else {
            submitWordsTask();
        }
    }


    /**
     * Returns false at the first item with empty quality, after scrolling to its index. For
     * example, with items 0 and 1 answered and item 2 not, it scrolls to 2. An empty list counts
     * as complete.
     */
    private boolean isComplete() {
        if (ListUtils.isNotEmpty(totalList)) {
            int i = 0;
            Iterator<XSWordPreviewEntity> iterator = totalList.iterator();
            while (iterator.hasNext()) {
                XSWordPreviewEntity entity = iterator.next();
                if (TextUtils.isEmpty(entity.quality)) {
                    showErrorInfo(StringResFormatter.format(R.string.ssound_txt_save_error_and_again_work, new Object[0]));
                    scrollSpecialPosition(i);
                    return false;
                }
                i++;
            }
        }
        return true;
    }

    //提交专项练习答案
    private void submitWithPractice(JSONArray cache) {
        // Parameters come from the cache array passed in together with the entity. On success the
        // loader is hidden before the results screen opens.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMapForPractice(cache, entity);
        Api.instance().getPracticeService().submitPractice(params)
                .map(bean -> bean.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity bean) {
                        notifyShowSubmitAnswerComplete();
                        if (isAttached()) {
                            mUIOption.startResults(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowSubmitAnswerComplete();
                    }
                });

    }

    //提交专项练习答案
    private void submitWithPractice() {
        // Parameters come from the entity alone, including its cacheJson as changeCache left it.
        // The results open before the loader is hidden.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMapForPractice(entity);
        Api.instance().getPracticeService().submitPractice(params)
                .map(bean -> bean.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onNext(PracticeSubmitEntity bean) {
                        if (isAttached()) {
                            mUIOption.startResults(bean);
                        }
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyShowSubmitAnswerComplete();
                    }
                });

    }

    /**
     * 提交作业
     */
    @SuppressWarnings({
            "CheckResult",
            "unchecked"
    })
    public void submitWordsTask() {
        // The first request submits only this category of the task, identified by the result id.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mResultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(mCategory));
        Api.instance().getTaskService().submitCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> data) {
                        //刷题：提交作业 提交结果
                        Map<String, String> analyticsParamsMap = new HashMap<>();
                        analyticsParamsMap.put("category", getCategory());
                        analyticsParamsMap.put("result_id", getResultId());
                        analyticsParamsMap.put("submit_result", String.valueOf(true));
                        AnalyticsTracker.report("Submit", analyticsParamsMap);
                        // When the server reports isCompleteAll, submitAllTasks is chained and the
                        // score dialog on its success says all is complete. Otherwise the score
                        // dialog opens at once with false.
                        if (data.data != null) {
                            int totalScore = data.data.totalScore;
                            boolean centerRequest = data.data.isCompleteAll;
                            final boolean isRedo = data.data.isRedo();
                            if (centerRequest) {
                                notifyShowSubmitAnswerLoading();
                                Map<String, Object> params = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                Api.instance().getTaskService().submitAllTasks(params)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onNext(BaseEntity<Object> data) {
                                                notifyShowSuccessScoreDialog(totalScore, true, isRedo);
                                                notifyShowSubmitAnswerComplete();
                                            }

                                            @Override
                                            public void onError(Throwable netException) {
                                                // Code 3001 shows the deleted dialog and 3002 shows
                                                // the redo dialog with the server's result text.
                                                // Other server codes go to the default handler, and
                                                // non-server errors also show the network error UI.
                                                notifyShowSubmitAnswerComplete();
                                                if (netException instanceof XSServerException) {
                                                    XSServerException e = (XSServerException) netException;
                                                    if (e.code == 3001) {
                                                        showWorkDeleteDialig();
                                                    } else if (e.code == 3002) {
                                                        String result = e.result;
                                                        showWorkRedoDialig(result);
                                                    } else {
                                                        super.onError(netException);
                                                    }
                                                } else {
                                                    super.onError(netException);
                                                    notifySubmitAllTaskErrorByNet();
                                                }
                                            }
                                        });
                            } else {
                                notifyShowSuccessScoreDialog(totalScore, false, isRedo);
                            }
                        }
                        // Runs each time onNext returns, including right after the chained request
                        // has been launched. That request's own callbacks hide the loader again
                        // when it ends.
                        notifyShowSubmitAnswerComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyShowSubmitAnswerComplete();

                        // The code stays -1 unless the server returned 3001, and it is reported
                        // with submit_result false.
                        int code = -1;
                        if (e instanceof XSServerException) {
                            XSServerException netException = (XSServerException) e;
                            if (netException.code == 3001) {
                                showWorkDeleteDialig();
                                code = netException.code;
                            } else {
                                super.onError(e);
                            }
                        } else {
                            notifySubmitAllTaskErrorByNet();
                            super.onError(e);
                        }
                        //刷题：提交作业 提交结果
                        Map<String, String> analyticsParamsMap = new HashMap<>();
                        analyticsParamsMap.put("category", getCategory());
                        analyticsParamsMap.put("result_id", getResultId());
                        analyticsParamsMap.put("submit_result", String.valueOf(false));
                        analyticsParamsMap.put("code", String.valueOf(code));
                        AnalyticsTracker.report("Submit", analyticsParamsMap);
                    }
                });

    }


    /**
     * This helper and the ones below forward to mUIOption only while attached, so callbacks that
     * arrive after deAttach are dropped.
     */
    private void notifySubmitAllTaskError() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskError();
        }
    }

    private void notifySubmitAllTaskErrorByNet() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }

    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitAnswerComplete();
        }
    }

    private void notifyShowSuccessScoreDialog(int totalScore, boolean isAllComplete, boolean isRedo) {
        if (isAttached()) {
            mUIOption.showSuccessScoreDialog(String.valueOf(mCategory), mResultId, totalScore, isRedo, isAllComplete);
        }
    }

    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.ShowSubmitAnswerLoading();
        }
    }

    private void showNoEnoughSpaceDialog() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void dimissDialog() {
        if (isAttached()) {
            mUIOption.dimissDialog();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialig();
        }
    }

    private void showWorkRedoDialig(String contentIds) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(contentIds);
        }
    }

    /**
     * isEnd is passed through to the UI unchanged.
     */
    private void startPreview(JobCacheEntity entity, boolean isEnd) {
        if (isAttached()) {
            mUIOption.startPreview(entity, isEnd);
        }
    }

    /**
     * Hands the live totalList to the UI, not a copy.
     */
    private void notifyList() {
        if (isAttached()) {
            mUIOption.showPreviewList(totalList);
        }
    }

    private void showErrorInfo(String info) {
        if (isAttached()) {
            mUIOption.showErrorInfo(info);

        }
    }

    private void scrollSpecialPosition(int position) {
        if (isAttached()) {
            mUIOption.scrollSpecialPosition(position);
        }
    }

    public void setScrollEnable(boolean enable) {
        if (isAttached()) {
            mUIOption.setScrollEnable(enable);
        }
    }

    public void setButtonEnable(boolean enable) {
        if (isAttached()) {
            mUIOption.setButtonEnable(enable);
        }
    }

    /**
     * Passes a list index to the UI's setItemVisible; indexOf yields -1 for an item that is not in
     * the list.
     */
    public void notifyListByItem(int position) {
        if (isAttached()) {
            mUIOption.setItemVisible(position);
        }
    }

    /**
     * Empty string until a parse has set it.
     */
    public String getResultId() {
        return mResultId;
    }

}
