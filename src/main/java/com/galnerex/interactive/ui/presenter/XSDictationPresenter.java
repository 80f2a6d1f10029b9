/*
 * Runs a dictation exercise that submits one typed answer per word. parseData loads the job from
 * the intent helper, turns content.word into dictation entries and, when answers are cached,
 * resumes at the position HelpUtils computes. setViewStr then starts the word's timer and shows
 * its counter. attach registers a callback on the shared audio recorder and deAttach removes it;
 * playSound toggles playback of the current word's audio. saveDataAndShotScreen validates the
 * input, captures the screen and submits the answer. A successful submit advances index, and after
 * the last word the answer cache is fetched and a preview opens. isSaveing blocks overlapping
 * submits.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StringResFormatter;

public class XSDictationPresenter extends XSCommonPresenter<XSDictationUIOption> {

    /**
     * Id of the current word, set by setViewStr; while it is empty, saving returns silently.
     */
    private String content_id;

    private List<XSUnFinishDictationEntity> totalList;
    /**
     * Zero-based current word; it moves only after a successful save and reaches the list size
     * once the last word is saved.
     */
    private int index = 0;
    private JobCacheEntity entity;
    private long startTime;
    private IJKAudioRecorder mAudioRecorder;
    /**
     * True from the start of a submit until its success or error callback, so repeated taps send
     * nothing.
     */
    private boolean isSaveing;
    private String mShotScreenPicPath;
    /** 作业名称 **/
    private String mWorkName;

    public XSDictationPresenter() {
        totalList = new ArrayList<>();
    }

    public void parseData() {
        entity = IntentUtils.getInstance(BuildConfigs.getInstance()
                                                       .getApplication())
                              .getEntity(JobCacheEntity.class);
        if (entity == null) {
            mUIOption.showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_empty_data, new Object[0]));
            return;
        }

        if (entity == null) {
            mUIOption.showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_empty_data, new Object[0]));
            return;
        }

        JSONArray workList = null;
        try {
            JSONObject json = new JSONObject(entity.dataJson);
            JSONObject content = json.optJSONObject("content");
            workList = content.optJSONArray("word");
            int length = workList.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                // This loop variable shadows the entity field; after the loop, entity refers to
                // the job cache entity again.
                XSUnFinishDictationEntity entity = gson.fromJson(
                        workList.optJSONObject(i).toString(), XSUnFinishDictationEntity.class);
                totalList.add(entity);
            }

            int answerdAll = 0;
            // An empty cache or the literal "[]" keeps index at 0 and passes 0 to timerShow;
            // otherwise the resume position comes from the data and the cache, and 1 is passed.
            if (!TextUtils.isEmpty(entity.cacheJson)
                    && !TextUtils.equals("[]", entity.cacheJson)) {
                index = HelpUtils.getPostationForDictation(entity.dataJson, entity.cacheJson);
                answerdAll = 1;
            }
            mUIOption.timerShow(answerdAll);
            mWorkName = entity.workName;
            createPicParentPath();
        } catch (JSONException e) {
            // JSON parse failures are shown to the user as a parse error message.
            mUIOption.showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_parse_data_error, new Object[0]));
        }
    }

    /** 创建图片父路径 **/
    private void createPicParentPath() {
        String todayData = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance()
                .getApplication()) + todayData + File.separator + mWorkName + File.separator;

        File file = new File(mShotScreenPicPath);
        file.mkdirs();
    }

    /**
     * 截图
     **/
    public void shotScreen() {
        try {
            // The screenshot is named after the current word id, and any failure is ignored so
            // saving continues.
            String id = String.valueOf(totalList.get(index).id);
            String picPath = mShotScreenPicPath + id + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance()
                                                      .getTopActivity(), picPath);
        } catch (Exception e) {
            //do nothing
        }

    }

    public void setViewStr() {

        // An empty word list shows the parse error and starts no timer.
        if (totalList.size() == 0) {
            mUIOption.showErrorInfo(BuildConfigs.getInstance()
                                                 .getApplication()
                                                 .getResources()
                                                 .getString(R.string.ssound_txt_parse_data_error));
            return;
        }
        startTime = System.currentTimeMillis();
        content_id = String.valueOf(totalList.get(index).id);
        // The third argument flags the last word, for example index 4 of 5 words gives (5, 5,
        // true).
        mUIOption.setViewStr(index + 1, totalList.size(), (index + 1) == totalList.size());

        String content = BuildConfigs.getInstance()
                                     .getApplication()
                                     .getResources()
                                     .getString(R.string.ssound_txt_tip);
        mUIOption.setTipText(content, false);
    }

    @Override
    public void attach(IUIOption iUIOption) {
        super.attach(iUIOption);
        mAudioRecorder = IJKAudioRecorder.getInstance();
        // Only the duration callback reaches the UI; play completion and play errors are ignored.
        mAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {
                mUIOption.playSoundReadyComplete(duration);
                //播放前链接cb

            }

            @Override
            public void audioPlayComplete() {
                //播放完成cb

            }

            @Override
            public void audioPlayError() {
                //播放失败cb

            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Unregisters the callback that attach registered, so attach must have run first.
        mAudioRecorder.unregist();
    }

    public void playSound() {
        // Stops playback if something is playing; otherwise plays the local audio path that
        // FileUtil derives from the word's sound URL, or shows a load error when the URL is empty.
        if (mAudioRecorder.isPlaying()) {
            mAudioRecorder.onPlay(false, "");
            mUIOption.playComplete();
        } else {
            String music = totalList.get(index).soundEngUrl;
            if (TextUtils.isEmpty(music)) {
                mUIOption.showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_interactive_music_load_error, new Object[0]));
                return;
            }
            mAudioRecorder.onPlay(true, FileUtil.getAudioPath(music));
        }
    }

    public void setTipText(String tipStr) {
        boolean isShowSound = false;
        String content = BuildConfigs.getInstance()
                                     .getApplication()
                                     .getResources()
                                     .getString(R.string.ssound_txt_tip);
        String text = null;
        // Toggles the tip: when the shown text equals the generic tip, the word's sense1 is shown
        // with the sound flag set; any other text switches back to the generic tip.
        if (TextUtils.equals(tipStr, content)) {
            isShowSound = true;
            text = totalList.get(index).sense1;
        } else {
            text = content;
        }
        mUIOption.setTipText(text, isShowSound);
    }

    public void saveDataAndShotScreen(String info) {

        // Checks run in order: fast click, empty input, no current word id, then a save already in
        // progress; only then are the screenshot and submit done.
        if (XSScreenUtils.isFastClick()) {
            mUIOption.showErrorInfo("点击太快了");
            return;
        }

        if (TextUtils.isEmpty(info)) {
            mUIOption.showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_input_answer, new Object[0]));
            return;
        }

        if (TextUtils.isEmpty(content_id)) {
            return;
        }

        if (isSaveing) {
            return;
        }

        shotScreen();
        saveData(info);
    }

    private void saveData(String info) {
        showLoadingDialog();

        isSaveing = true;

        long totalTime = (System.currentTimeMillis() - startTime) / 1000;

        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(entity.resultId,
                String.valueOf(entity.category));
        Map<String, Object> paramsTimer = JobDetailSaveHelper.getParamsMap(entity.resultId,
                String.valueOf(entity.category));
        // The typed text is stored as the answer under the current word's content id.
        JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, info, content_id);

        Api.instance()
           .getTaskService()
           .submitWorkByXTBC(params, paramsTimer)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<BaseEntity<List<String>>>() {
               @Override
               public void onNext(BaseEntity<List<String>> stringBaseEntity) {
                   // Example: with 5 words, saving the word at index 4 makes index 5, and 6 > 5
                   // starts the preview; otherwise savaSuccess lets the UI move to the next word.
                   index++;
                   if ((index + 1) > totalList.size()) {
                       final PreviewCacheEntity previewCacheEntity = new PreviewCacheEntity();
                       previewCacheEntity.resultId = entity.resultId;
                       previewCacheEntity.category = entity.category;
                       previewCacheEntity.dataJson = entity.dataJson;
                       previewCacheEntity.workName = mWorkName;
                       getCacheByNet(previewCacheEntity);
                   } else {
                       savaSuccess();
                   }
                   // This dismissal happens before the cache request answers, and getCacheByNet
                   // dismisses again when it finishes.
                   dismisDialog();
                   isSaveing = false;
               }

               @Override
               public void onError(Throwable e) {
                   // Server error code 3001 shows the work-deleted dialog, other server codes just
                   // close the dialog, and non-server errors go to XSObserver's default handling;
                   // index does not move.
                   if (e instanceof XSServerException) {
                       int code = ((XSServerException)e).code;
                       if (code == 3001) {
                           showWorkDeleteDialog();
                       }
                   } else {
                       super.onError(e);
                   }
                   dismisDialog();
                   isSaveing = false;
               }
           });
    }

    private void showWorkDeleteDialog() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void dismisDialog() {
        if (isAttached()) {
            mUIOption.dismisDialog();
        }
    }

    private void savaSuccess() {
        if (isAttached()) {
            mUIOption.savaSuccess();
        }
    }

    private void startPreview(PreviewCacheEntity previewCacheEntity) {
        if (isAttached()) {
            mUIOption.startPreview(previewCacheEntity);
        }
    }

    /**
     * Requests the server answer cache by category and result id, formats it with HelpUtils,
     * stores it on the preview entity and opens the preview. Only onNext is overridden, so errors
     * follow XSObserver's default handling.
     */
    private void getCacheByNet(final PreviewCacheEntity previewCacheEntity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(entity.category));
        params.put("result_id", entity.resultId);
        Api.instance()
           .getTaskService()
           .getJobAnswerCache(params)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new XSObserver<String>() {
               @Override
               public void onNext(String xsCacheEntity) {
                   final String s = HelpUtils.formatCacheJson(xsCacheEntity);
                   previewCacheEntity.cacheJson = s;
                   startPreview(previewCacheEntity);
                   dismisDialog();
               }
           });
    }
}
