/*
 * Runs a word or sentence speaking exercise: it loads a job from the launching intent, walks the
 * item list by index, plays each item's reference audio, records and scores the learner, and sends
 * analytics events along the way. Each answer is saved to the server after scoring, or kept in a
 * local JSON array in practice mode. At the end of the list it either starts another round or
 * opens a preview built from the saved answers. The index, the round counters and the save flags
 * are shared between nextTopic and the save callbacks, and these decide when the index moves on.
 * attach must run before any playback or recording, because it creates the recorder and the
 * evaluation engine. initPresenter then loads the data that setUIText and getDuration read.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.ListUtils;
import unnamed.StringResFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Receives playback events, scoring results and re-evaluation progress through the three callback
 * interfaces; attach registers this instance with the recorder and the engine.
 */
public class XSWordPresenter extends XSCommonPresenter<XSWordUIOption> implements AudioStateCallback,
        XSSoundEngineHelper.ReEvalNumListener, XSSoundEngineHelper.XSSoundCallBack {

    /**
     * Id of the item currently on screen, set by setUIText; saveData does nothing while it is
     * empty.
     */
    private String contentId;
    public static final int TYPE_WORDS = 0;
    public static final int TYPE_SENTENCE = 1;
    /**
     * Passed to the engine as its re-evaluation limit in attach.
     */
    public static final int EVEL_NUM = 2;//测评次数
    private IJKAudioRecorder mAudioRecorder;
    /**
     * Compared with TYPE_WORDS to choose the word or sentence scoring type and the word or
     * sentence result display.
     */
    private int mType;
    private JobCacheEntity entity;
    private XSSoundEngineHelper mEvalEngine;
    /**
     * Set when a new item becomes current; audioPlayComplete uses it so the first full play of the
     * reference audio starts recording, and then clears it so later replays do not.
     */
    private boolean isNeedAutoRecord = false;
    /**
     * Zero-based position in totalList; index + 1 > totalList.size() is the test for having passed
     * the last item.
     */
    private int index = 0;
    /**
     * File of the learner's last local recording, taken from the engine token id in stopEva and
     * played by playRecordSound.
     */
    private String path;
    private String recordParentFile;
    private String urlRecordParentFile;
    /**
     * Last scoring result; isHaveNetRecord reads its audioUrl when the local recording is not
     * found.
     */
    private JSONObject lastJson = null;
    private boolean isClickNext = false;
    /**
     * Practice-mode store of per-item answers, used as the preview cache at the end instead of a
     * server fetch.
     */
    private JSONArray cacheArr = new JSONArray();
    /**
     * Together with isSaveSuccess, tells nextTopic whether a save is still in flight or has
     * already succeeded, so it can wait or advance without a second request.
     */
    private boolean isSaveing = false;
    private boolean isSaveSuccess = false;
    private DownLoadManagerNew mDownLoadManager;
    /**
     * Number of rounds the job asks for; currentTime is the round in progress, and currentTime ==
     * totalTime marks the final round.
     */
    private int totalTime = 1;
    private int currentTime = 1;
    private boolean isPractice;
    private String resultId;
    Map<String, String> args = new HashMap<>();
    private List<XSUnFinishWordEntity> totalList;
    /**
     * Latest raw scoring JSON, serialized into the saved answer by saveData.
     */
    private JSONObject jsonByEva;
    /**
     * Overall score from the latest result; it keeps its previous value when a result has no
     * "overall" key.
     */
    private int score;

    private String startDate;

    private boolean isManualCancel = false;//手动中断录音标志, 发生录音中断时需要该标志

    /**
     * Wall-clock bounds of the current recording; an end value of 0 means the recording has not
     * stopped yet.
     */
    private long customStartRecordTime = 0;
    private long customEndRecordTime = 0;

    public boolean isWords() {
        return mType == TYPE_WORDS;
    }

    public boolean isPractice() {
        return isPractice;
    }

    /**
     * 初始化数据
     */
    public void initPresenter(int mType) {
        // Reads the job entity that the launching screen stored; every later call reads category,
        // dataJson and cacheJson from it.
        entity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).
                getEntity(JobCacheEntity.class);
        resultId = entity.resultId;
        isPractice = entity.isPractice;
        totalList = HelpUtils.parseWordAndSentIntentData(entity.dataJson);
        totalTime = HelpUtils.getAnswerTotalTimes(entity.dataJson);
        currentTime = HelpUtils.getAnswerCurrentTime(entity.cacheJson);
        // If the cache already holds answers for every item, the round is treated as finished:
        // with currentTime 1 it becomes 2, and cacheJson is dropped so showTimerAndTips starts
        // again at index 0.
        boolean isCompleted = HelpUtils.isCompletedAnswerCache(entity.dataJson, entity.cacheJson);
        if (isCompleted) {
            Log.d("juese", "initPresenter  isCompletedAnswerCache ..... ");
            currentTime++;
            entity.cacheJson = null;
        }
        startDate = TimeUtil.getCurrentDateForAnalytics();
        this.mType = mType;
        recordParentFile = NativeConfigs.getTaskRecordPath();
        urlRecordParentFile = NativeConfigs.getTaskDownloadPath();
        // Used only by downAudio to fetch the server copy of a recording.
        mDownLoadManager = new DownLoadManagerNew(null);
        // Sets index from the cache before setUIText reads it; the timer display is skipped if no
        // view is attached yet.
        showTimerAndTips(entity.dataJson, entity.cacheJson);
        // Stage 1 of the empty-resultId log; saveData reports stage 2 with the content id.
        checkResultId(1, "");
    }

    public JobCacheEntity getJobCacheEntity() {
        return entity;
    }

    public String getResultId() {
        return resultId;
    }

    public String getCategory() {
        return  String.valueOf(entity.category);
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Starts the next round: it stores the given cache (callers pass null), increments
     * currentTime, and resets the index to 0 through showTimerAndTips, then refreshes the text and
     * the audio duration for the first item.
     */
    private void reAgainAnswer(String cacheJson) {
        entity.cacheJson = cacheJson;
        currentTime++;
        resetShowUI(false);
        showTimerAndTips(entity.dataJson, entity.cacheJson);
        setUIText();
        getDuration();
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /**
     * 显示时间进度和tips
     *
     * @param cacheJson
     */
    private void showTimerAndTips(String dataJson, String cacheJson) {
        // An empty cache or the literal "[]" starts at the first item; any other cache resumes at
        // the position HelpUtils derives from the data and the cache, and shows a tip. Both paths
        // arm the automatic recording.
        if (TextUtils.isEmpty(cacheJson) || TextUtils.equals("[]", cacheJson)) {
            index = 0;
            isNeedAutoRecord = true;
            showTimer();
        } else {
            if (entity != null  ) {
                index = HelpUtils.getPostationForWordAndSentence(dataJson, cacheJson);
                isNeedAutoRecord = true;
                showTimer();
                showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_start_before, new Object[0]));
            }
        }
    }

    private void checkResultId(int i, String s) {
        // Uploads a log only when a graded (non-practice) job has no resultId.
        if (TextUtils.isEmpty(resultId) && !isPractice()) {
            UploadESLogUtil.uploadToES(resultId, entity.category, i, 1, s);
        }
    }

    public void setUIText() {
        String scripts = "";
        String sense = "";
        // Does nothing when index is outside the list, so contentId keeps its previous value; the
        // position is sent to the view 1-based, for example index 0 of 10 is shown as 1/10.
        if (ListUtils.isValidIndex(totalList, index)) {
            // This local entity shadows the job entity field.
            XSUnFinishWordEntity entity = totalList.get(index);
            contentId = String.valueOf(totalList.get(index).id);
            scripts = entity.astring;
            sense = entity.sense1;
            notifyUIText(index + 1, totalList.size(), scripts, sense);
        }
    }

    // get record time
    public void getDuration() {
        // Sends the length of the cached reference audio file together with the expected recording
        // time that HelpUtils derives from the item text.
        String audioPath = getAudioPath();
        // 获取音频长度
        long duration = FileUtil.getDuration(audioPath);
        if (ListUtils.isValidIndex(totalList, index)) {
            XSUnFinishWordEntity entity = totalList.get(index);
            long mRecordTime = HelpUtils.getRecordTime(entity.astring);
            setAudioDuration(duration, mRecordTime);
        }
    }


    public long getUrlDuration() {
        // Stays 0 when index is out of range, which is then reported as the original duration in
        // analytics.
        long mRecordTime = 0;
        if (ListUtils.isValidIndex(totalList, index)) {
            XSUnFinishWordEntity entity = totalList.get(index);
            mRecordTime = HelpUtils.getRecordTime(entity.astring);
        }
        return mRecordTime;
    }

    public long getActDuration() {
        // If the recording has not stopped yet, the current time is stored as the end, so later
        // calls and onResult report the same duration.
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
        }
        return customEndRecordTime - customStartRecordTime;
    }

    public void playOriginalSound(boolean isStop) {
        // isStop true only stops playback; false logs a Sound event and plays the reference audio.
        if (!isStop) {
            Map<String, String> args = new HashMap<>();
            args.clear();
            args.put("category", String.valueOf(entity.category));
            args.put("content_id", contentId);
            AnalyticsTracker.trackEvent("Sound", args);
            playOriginalSound();
        } else {
            stopPlay();
        }
    }

    public void playOriginalSound() {
        AppLogger.d("CDLog","播放原音");
        String path = getAudioPath();
        // Plays only an audio file already present at the local path derived from soundEngUrl;
        // otherwise it shows the no-audio tip and nothing is played.
        if (FileUtil.fileIsExists(path)) {
            // Registers this instance before playing so that audioPlayComplete receives the end of
            // this playback.
            mAudioRecorder.regist(this);
            // Speed comes from the saved "audioPlaySpeed" preference.
            mAudioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
            mAudioRecorder.onPlay(true, path);
            setOriginalUI();
        } else {
            showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_no_audio, new Object[0]));
        }
    }

    private String getAudioPath() {
        String path = "";
        // Returns an empty path when index is out of range, which fileIsExists is then asked
        // about.
        if (!ListUtils.isValidIndex(totalList, index)) {
            return path;
        }
        XSUnFinishWordEntity entity = totalList.get(index);
        path = FileUtil.getAudioPath(entity.soundEngUrl);
        return path;
    }

    public void playRecordSound(boolean isStop) {
        if (!isStop) {
            Map<String, String> args = new HashMap<>();
            args.clear();
            args.put("category", String.valueOf(entity.category));
            args.put("content_id", contentId);
            args.put("result_id", resultId);
            AnalyticsTracker.trackEvent("Replay", args);
            // Prefers the local recording left by stopEva; otherwise it falls back to the server
            // copy named in the last result.
            if (FileUtil.fileIsExists(path)) {
                mAudioRecorder.regist(this);
                mAudioRecorder.onPlay(true, path);
                setRecordUI();
            } else {
                isHaveNetRecord();
            }
        } else {
            stopPlay();
        }
    }

    private void isHaveNetRecord() {
        String path = "";
        try {
            // Nothing happens before the first scoring result.
            if (lastJson == null) {
                return;
            }
            // The server URL is the result's audioUrl with ".mp3" added; a missing key raises
            // JSONException and shows the no-audio tip.
            String urlPath = lastJson.getString("audioUrl") + ".mp3";
            path = FileUtil.getAudioPath(urlPath);
            // A copy downloaded earlier is played directly; otherwise it is downloaded first.
            if (FileUtil.fileIsExists(path)) {
                mAudioRecorder.onPlay(true, path);
                setRecordUI();
            } else {
                downAudio(urlPath);
            }
        } catch (JSONException e) {
            showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_no_audio, new Object[0]));
        }
    }

    private void downAudio(String urlPath) {
        // Without enough free storage no download starts and the no-space dialog is shown.
        if (FileUtil.hasEnoughStorageSpace()) {
            showLoadingDialog();
            FileDownloadEntity downloadEntity = new FileDownloadEntity();
            downloadEntity.setFileDownloadInfo("SSound", urlPath, urlRecordParentFile);
            mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {
                }

                @Override
                public void downloadFilesFailed(int position, String offset, FileDownloadEntity entity) {

                }

                @Override
                public void downloadProgress(int progress, int max) {
                }

                // Only completion is handled: the loading dialog is closed and the file is played
                // from the same local path that isHaveNetRecord checked.
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {
                    dismisLoadingDialog();
                    String path = FileUtil.getAudioPath(urlPath);
                    mAudioRecorder.onPlay(true, path);
                    setRecordUI();
                }
            });
            mDownLoadManager.startDownloadTask(downloadEntity);
        } else {
            showNoEnoughSpaceDialog();
        }

    }

    public void stopPlay() {
        notifyStopPlay();
        // An empty path with false stops whatever the recorder is playing.
        mAudioRecorder.onPlay(false, "");
    }

    private void notifyStopPlay() {
        if (isAttached()) {
            mUIOption.stopSound();
        }
    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    @Override
    public void audioPlayComplete() {
        notifyAudioPlayComplete();
        // After the reference audio of a newly shown item finishes, recording starts automatically
        // once; startEva(false) also clears the flag, so later replays do not start another
        // recording.
        if (isNeedAutoRecord) {
            startEva(false);
            isNeedAutoRecord = false;
        }
    }

    @Override
    public void audioPlayError() {
        showErrorInfo("播放音频出错");
    }


    public void selfStopStatistics(String force) {
        // After a manual cancel this returns at once, so one recording reports at most one
        // StopRecord event until the next recording clears the flag.
        if (isManualCancel) {
            return;
        }

        Map<String, String> mArgs = new HashMap<>();
        mArgs.clear();
        mArgs.put("category", String.valueOf(entity.category));
        mArgs.put("content_id", contentId);
        mArgs.put("force", force);
        mArgs.put("org_record_duration", String.valueOf(getUrlDuration()));
        // Uses the current time as the end if onRecordStop has not arrived yet;
        // act_record_duration is end minus start in milliseconds.
        if (customEndRecordTime == 0) {
            AppLogger.i("XSWordPresenter", " selfStopStatistics" + "  " + customEndRecordTime);
            customEndRecordTime = System.currentTimeMillis();
        }
        mArgs.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
        AnalyticsTracker.trackEvent("StopRecord", mArgs);
    }

    @Override
    public void onRecordingBuffer(byte[] buffer, int length) {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    /**
     * selfStopStatistics runs before isManualCancel is set, so a manual cancel sends one
     * StopRecord event and later calls return at once. isManualCancel is cleared again only when
     * the next recording starts below.
     */
    public void startEva(boolean isCancel) {
        if (isCancel) {
            selfStopStatistics("1");
            isManualCancel = true;
            // stopEva also records the path of the recording for later replay.
            stopEva();
        } else {
            // Stops any playback first so that the reference audio does not play during recording.
            mAudioRecorder.onPlay(false, "");
            isNeedAutoRecord = false;
            String scripts = "";
            String evaluation = "";
            // With an out-of-range index nothing is started and the manual-cancel flag stays as it
            // was.
            if (ListUtils.isValidIndex(totalList, index)) {
                XSUnFinishWordEntity entity = totalList.get(index);
                scripts = entity.astring;
                evaluation = entity.evaluation;
                // Calls the private overload, which only updates the view.
                startEva(scripts);
                String coreType = isWords() ? "en.word.score" : "en.sent.score";

                isManualCancel = false; //手动中断录音标志
                Map<String, String> args = new HashMap<>();
                args.clear();
                args.put("category", String.valueOf(this.entity.category));
                args.put("content_id", contentId);
                AnalyticsTracker.trackEvent("StartRecord", args);
                // The engine receives the evaluation text built from the script and the evaluation
                // field, the chosen core type, and the task record folder.
                mEvalEngine.startRecord(HelpUtils.getEvalStr(scripts, evaluation), coreType, recordParentFile, 1.07f);
            }
        }
    }

    @Override
    public void onEvalTokenId(String requestId) {
        Map<String, String> args = new HashMap<>();
        args.clear();
        args.put("request_id", requestId);
        args.put("category", String.valueOf(entity.category));
        args.put("content_id", String.valueOf(contentId));
        args.put("result_id", resultId);
        AnalyticsTracker.trackCustomEvent("Custom_Event_Work-StartEvaluation", args);
    }

    @Override
    public void onResult(JSONObject jsonByEva) {
        // Stored before parsing, so saveData and replay use this result even if parsing fails
        // below.
        this.jsonByEva = jsonByEva;
        lastJson = jsonByEva;
        List<XSPhoneScoreEntity> list = new ArrayList<>();
        try {
            // Results without a "result" key update only the stored JSON, with no analytics and no
            // UI.
            if (jsonByEva.has("result")) {
                String requestId = jsonByEva.optString("request_id", "");
                Map<String, String> args = new HashMap<>();
                args.clear();
                args.put("request_id", requestId);
                args.put("category", String.valueOf(entity.category));
                args.put("content_id", contentId);
                args.put("org_record_duration", String.valueOf(getUrlDuration()));
                args.put("act_record_duration", String.valueOf(getActDuration()));
                AnalyticsTracker.trackCustomEvent("Custom_Event_Work-EndEvaluation", args);
                JSONObject result = jsonByEva.getJSONObject("result");
                if (result.has("overall")) {
                    score = result.getInt("overall");
                }
                // A missing "details" array or an empty one throws, skips the UI update, and is
                // only printed.
                JSONArray detail = result.getJSONArray("details");
                JSONObject detailObj = detail.getJSONObject(0);
                JSONObject phoneObj;
                JSONObject jsonObject = PhoneUtils.getMapJSONObject();
                if (detailObj.has("phone")) {
                    JSONArray array = detailObj.getJSONArray("phone");
                    for (int phCount = 0; phCount < array.length(); phCount++) {
                        phoneObj = array.getJSONObject(phCount);
                        String ph = phoneObj.getString("char");
                        // A phone without an entry in the map keeps its original symbol.
                        String myPhone = jsonObject.optString(ph, ph);
                        if (myPhone != null) {
                            ph = myPhone;
                        }
                        // The score goes through a string and back, so 85.0 becomes "85.0" and
                        // then 85.0 again.
                        String phoneScore = phoneObj.getDouble("score") + "";
                        double wordScore = Double.valueOf(phoneScore);
                        XSPhoneScoreEntity phoneScoreEntity = new XSPhoneScoreEntity();
                        phoneScoreEntity.achar = ph;
                        phoneScoreEntity.score = wordScore;
                        list.add(phoneScoreEntity);
                    }
                }
                AppLogger.d("XSWordPresenter", "isAttach   " + isAttached());
                // The view is updated on the main thread using the index current at that moment;
                // the phone breakdown is shown only for single words in word mode, and sentence
                // mode gets text colored from the result.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (isAttached()) {
                        XSUnFinishWordEntity entity = totalList.get(index);
                        String scripts = entity.astring;
                        mUIOption.evaOver(jsonByEva, String.valueOf(score), HelpUtils.getScoreColor(score),
                                HelpUtils.getScoreBackGroundDrawable(score),
                                isWords() && HelpUtils.isWord(scripts) ? HelpUtils.getWordsPhone(jsonByEva) : null,
                                isWords() ? new SpannableString(scripts) : HelpUtils.getTextWithColorBySentence(jsonByEva), totalList.get(index).sense);

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String requestId, int errId, String errMsg) {
        // Error id 0 is ignored and produces no event.
        if (errId == 0) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.clear();
        args.put("error", String.valueOf(errId));
        args.put("err_msg", errMsg);
        args.put("request_id", requestId);
        args.put("category", String.valueOf(entity.category));
        args.put("content_id", contentId);
        args.put("org_record_duration", String.valueOf(getUrlDuration()));
        args.put("act_record_duration", String.valueOf(getActDuration()));
        AnalyticsTracker.trackCustomEvent("Custom_Event_Work-EndEvaluation", args);
    }

    @Override
    public void onEnd(ResultBody end) {
        if (isAttached()) {
            mUIOption.RestoreState();
        }
    }

    public long getCustomStartRecordTime() {
        return customStartRecordTime;
    }

    public long getCustomEndRecordTime() {
        return customEndRecordTime;
    }

    @Override
    public void onRecordStop() {
        customEndRecordTime = System.currentTimeMillis();
        Log.d("XSWordPresenter", "endRecord" + " .... " + getUrlDuration());
    }

    @Override
    public void onStartRecord() {
        // Clearing the end time makes getActDuration and selfStopStatistics measure up to the stop
        // of this recording.
        customStartRecordTime = 0;
        customEndRecordTime = 0;
        customStartRecordTime = System.currentTimeMillis();
        Log.d("XSWordPresenter", " startRecord" + " ..... " + getUrlDuration());
    }

    @Override
    public void reEvalNum(int current, int max) {
        if (isAttached()) {
            // The engine's counts are shown 1-based, so current 0 with max 1 appears as 1 of 2.
            mUIOption.showReEvalNumDialog(current + 1, max + 1);
        }
    }

    @Override
    public void reEvalComplete(String showStr) {
        if (isAttached()) {
            mUIOption.reEvalComplete(showStr);
        }
    }

    public void setClickNext(boolean clickNext) {
        isClickNext = clickNext;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        AppLogger.d("XSWordPresenter",
                " contentId  " + contentId + "  isPractice   " + isPractice());
        // Nothing is saved before setUIText has set an item id.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // Practice mode merges the answer into cacheArr by contentId and reports success without a
        // network call.
        if (isPractice()) {
            JSONObject cacheObj = HelpUtils.setCache(contentId,
                    String.valueOf(score), jsonByEva.toString());
            cacheArr = HelpUtils.getCacheArr(cacheArr, contentId, cacheObj);
            notifySavaSuccess(isClickNext);
            return;
        }

        checkResultId(2, contentId);
        AppLogger.d("XSWordPresenter", "canSave   " + HelpUtils.canSave(resultId));
        // When HelpUtils.canSave rejects the resultId, nothing is sent and isSaveing stays false.
        if (!HelpUtils.canSave(resultId)) return;
        AppLogger.e("yxw", "saveData:-11111111- isClickNext: " + isClickNext);
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(entity.category));
        // Built from the same helper as params but left without the count and answer fields below.
        Map<String, Object> requestParam = JobDetailSaveHelper.getParamsMap(resultId, String.valueOf(entity.category));

        params.put("total_count", totalTime);
        params.put("current_count", currentTime);
        Log.e("juese", "saveData   index   " + index);
        // The job is marked complete only on the final round's last item: with totalTime 2,
        // currentTime 2, 10 items and index 9, this sends 1.
        if (currentTime == totalTime && index + 1 == totalList.size()) {
            params.put("answer_completed", 1);
        } else {
            params.put("answer_completed", 0);
        }

        JobDetailSaveHelper.addEvalQuestionAnswerParams(params, contentId,
                String.valueOf(score), jsonByEva.toString());

        // Stays true until onNext or onError, and while it does nextTopic waits instead of saving
        // again.
        isSaveing = true;
        Api.instance().getTaskService().submitWorkByXTBC(params, requestParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        AppLogger.e("yxw", "saveData:-222222- isClickNext: " + isClickNext);
                        // This local list shadows the entity field, hence the qualified
                        // XSWordPresenter.this.entity below.
                        List<String> entity = listBaseEntity.data;
                        Map<String, String> map = new HashMap<>();
                        map.put("category", String.valueOf(XSWordPresenter.this.entity.category));
                        map.put("result_id", XSWordPresenter.this.entity.resultId);
                        // The returned ids are joined with "|", for example ["12","15"] becomes
                        // "12|15".
                        if (entity != null && entity.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (String id : entity) {
                                builder.append(id);
                                builder.append("|");
                            }
                            int len = builder.length();
                            if (len > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            map.put("content_id", builder.toString());
                        }
                        map.put("code", listBaseEntity.code);
                        map.put("status", listBaseEntity.status);
                        AnalyticsTracker.trackPageEvent("Page_ssWorkAnswer", "Custom_Event_Network-SetAnswerCache", map);
                        // A save that nextTopic triggered, or that was in flight when Next was
                        // pressed, advances the index here, because nextTopic returned without
                        // advancing.
                        if (isClickNext) {
                            isNeedAutoRecord = true;
                            index++;
                        }
                        isSaveSuccess = true;
                        isSaveing = false;
                        // Past the last item: in the final round a Next press fetches the server
                        // cache and opens the preview; in an earlier round the next round starts;
                        // otherwise the view is told the save succeeded.
                        if (index + 1 > totalList.size()) {
                            if (currentTime == totalTime) {
                                if (isClickNext) {
                                    PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
                                    previewCacheEntity.resultId = XSWordPresenter.this.resultId;
                                    previewCacheEntity.category = XSWordPresenter.this.entity.category;
                                    previewCacheEntity.dataJson = XSWordPresenter.this.entity.dataJson;
                                    getCacheByNet(previewCacheEntity);
                                }
                            } else {
                                dismisSaveDialog();
                                reAgainAnswer(null);
                            }
                        } else {
                            notifySavaSuccess(isClickNext);
                        }
                        dismisSaveDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismisSaveDialog();
                        isSaveSuccess = false;
                        isSaveing = false;
                        int code = -1;
                        if (e instanceof XSServerException) {
                            XSServerException se = (XSServerException) e;
                            // Server code 3001 shows the work-deleted dialog.
                            if (se.code == 3001) {
                                showWorkDeleteDialig();
                            }
                            code = se.code;
                        } else {
                            // Errors that are not server exceptions are passed to the base handler
                            // only when the save came from a Next press.
                            if (isClickNext)
                                super.onError(e);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("category", String.valueOf(XSWordPresenter.this.entity.category));
                        map.put("result_id", XSWordPresenter.this.entity.resultId);
                        map.put("contents_ids", XSWordPresenter.this.contentId);
                        map.put("code", String.valueOf(code));
                        map.put("status", "-1000");
                        AnalyticsTracker.trackPageEvent("Page_ssWorkAnswer", "Custom_Event_Network-SetAnswerCache", map);
                    }
                });
    }

    /**
     * 从云端获取缓存数据
     */
    private void getCacheByNet(PreviewCacheEntity entiy) {
        // The resultId field overrides the one saved in preferences whenever it is not empty.
        String result = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readResultId();
        if (!TextUtils.isEmpty(resultId)) {
            result = resultId;
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("category", String.valueOf(entity.category));
        args.put("result_id", result);
        Api.instance().getTaskService().getJobAnswerCache(args)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The cache is formatted by HelpUtils and passed to the preview entity,
                        // while the raw response feeds the analytics fields.
                        String cacheJson = HelpUtils.formatCacheJson(s);
                        String code = getCacheInfo(s, "code", "-1");
                        String status = getCacheInfo(s, "status", "-1000");
                        List<String> contentIds = getContentIds(s, "data");
                        Map<String, String> args = new HashMap<>();
                        args.put("category", String.valueOf(entity.category));
                        args.put("result_id", entity.resultId);
                        args.put("code", code);
                        args.put("status", status);
                        if (contentIds != null && contentIds.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (String contentId : contentIds) {
                                builder.append(contentId);
                                builder.append("|");
                            }
                            int len = builder.length();
                            if (len > 0) {
                                builder.deleteCharAt(builder.length() - 1);
                            }
                            args.put("content_id", builder.toString());
                        }
                        AnalyticsTracker.trackCustomEvent("Custom_Event_Network-GetAnswerCache", args);
                        entiy.cacheJson = cacheJson;
                        startPreview(entiy);
                        dismisSaveDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The preview is not opened on failure; only the save dialog is closed.
                        super.onError(e);
                        Map<String, String> args = new HashMap<>();
                        args.put("category", String.valueOf(entity.category));
                        args.put("result_id", entity.resultId);
                        args.put("code", "-1");
                        args.put("status", "-1000");
                        AnalyticsTracker.trackCustomEvent("Custom_Event_Network-GetAnswerCache", args);
                        dismisSaveDialog();
                    }
                });
    }


    /**
     * Returns def when the text is not a JSON object or lacks the key, for example "code" falls
     * back to "-1".
     */
    private String getCacheInfo(String s, String param, String def) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has(param)) {
                String value = jsonObject.optString(param, def);
                return value;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return def;

    }

    /**
     * Collects non-empty content_id values from the array under param, and returns an empty list
     * when the text cannot be parsed.
     */
    private List<String> getContentIds(String s, String param) {
        List<String> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has(param)) {
                JSONArray array = jsonObject.optJSONArray(param);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String contentId = obj.optString("content_id");
                    if (!TextUtils.isEmpty(contentId)) {
                        result.add(contentId);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 跳转下一页
     */
    public void nextTopic() {
        // The save dialog stays up until a branch below or a save callback dismisses it.
        showSaveDialog();
        setClickNext(true);
        // While a save is in flight only the click flag is set, and that save's onNext does the
        // advancing.
        if (isSaveing) {
            return;
        }
        // If the last save already succeeded, or in practice mode, the index advances here;
        // otherwise saveData saves first and advances on success.
        if (isSaveSuccess || isPractice()) {
            isNeedAutoRecord = true;
            index++;
            if (index + 1 > totalList.size()) {
                if (currentTime == totalTime) {
                    PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
                    previewCacheEntity.resultId = resultId;
                    previewCacheEntity.category = entity.category;
                    previewCacheEntity.dataJson = entity.dataJson;

                    // Practice mode builds the preview from the local cacheArr plus the job's
                    // name, lesson, unit and start date, with no server fetch.
                    if (isPractice()) {
                        previewCacheEntity.cacheJson = cacheArr.toString();
                        previewCacheEntity.fullName = entity.fullName;
                        previewCacheEntity.lessionsId = entity.lessionsId;
                        previewCacheEntity.unitId = entity.unitId;
                        previewCacheEntity.startDate = startDate;
                        dismisSaveDialog();
                        startPreview(previewCacheEntity);
                        return;
                    }
                    getCacheByNet(previewCacheEntity);
                } else {
                    dismisSaveDialog();
                    reAgainAnswer(null);
                }
            } else {
                dismisSaveDialog();
                notifySavaSuccess(true);
            }
        } else {
            saveData();
        }
    }

    public void cancelEngin() {
        mEvalEngine.cancelRecord();
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        // The recorder and the engine are created here, and every playback, recording and stopEva
        // call uses them, so those calls need attach to have run.
        mAudioRecorder = IJKAudioRecorder.getInstance();
        mAudioRecorder.regist(this);
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.setSoundCallBack(this);
        mEvalEngine.setReEvalNumListener(this);
        // Limits how many times the engine re-evaluates; progress arrives in reEvalNum.
        mEvalEngine.setEvalLimitNum(EVEL_NUM);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Releases the engine, stops playback and clears pending downloads after the base class
        // detaches the view.
        mEvalEngine.deleteEngine();
        mAudioRecorder.onPlay(false, "");
        cancelDownload();
    }

    public void cancelDownload() {
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }

    /**
     * This and the helpers below forward to mUIOption only while a view is attached, so calls made
     * before attach or after deAttach are dropped.
     */
    private void showTimer() {
        if (isAttached()) {
            mUIOption.showTimer(totalTime, currentTime);
        }
    }

    private void showErrorInfo(String errorInfo) {
        if (isAttached()) {
            mUIOption.showErrorInfo(errorInfo);
        }
    }

    private void notifyUIText(int index, int size, String scripts, String sense1) {
        if (isAttached()) {
            mUIOption.notifyUIText(index, size, scripts, sense1);
        }
    }

    private void setAudioDuration(long duration, long recordTime) {
        if (isAttached()) {
            mUIOption.setAudioDuration(duration, recordTime);
        }
    }

    private void setOriginalUI() {
        if (isAttached()) {
            mUIOption.setOriginalUI();
        }
    }

    private void notifyAudioPlayComplete() {
        if (isAttached()) {
            mUIOption.audioPlayComplete();
        }
    }

    private void startEva(String scripts) {
        if (isAttached()) {
            mUIOption.startEva(scripts);
        }
    }

    public void stopEva() {
        if (isAttached()) {
            // The UI and the engine stop only while attached, but the recording path is always
            // taken from the current engine token id.
            mUIOption.stopEva();
            mEvalEngine.stopRecord();
        }
        path = FileUtil.getRecordPath(mEvalEngine.getTokenId());
    }

    private void notifySavaSuccess(boolean isClickNext) {
        if (isAttached()) {
            mUIOption.savaSuccess(isClickNext);
        }
    }

    private void resetShowUI(boolean visiable) {
        if (isAttached()) {
            mUIOption.resetShowUi(visiable);
        }
    }

    private void dismisSaveDialog() {
        if (isAttached()) {
            mUIOption.dismissSaveDialog();
        }
    }

    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void startPreview(PreviewCacheEntity previewCacheEntity) {
        if (isAttached()) {
            mUIOption.startPreview(previewCacheEntity);
        }
    }

    private void setRecordUI() {
        if (isAttached()) {
            mUIOption.setRecordUI();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismisLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismisLoadingDialog();
        }
    }

    private void showNoEnoughSpaceDialog() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void showSaveDialog() {
        if (isAttached()) {
            mUIOption.showSaveDialog();
        }
    }
}
