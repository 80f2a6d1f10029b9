/*
 * Drives a role-play dubbing preview screen: it takes a list of dialogue items, plays each line's
 * message audio or the learner's recording, records and scores new attempts, and sends the answers
 * to the server. loadData must run first: it tags every item with this presenter, its position and
 * the practice flag, and fills the shared item list and the time counts that the save, scroll and
 * refresh methods read. Audio comes from a local file when one exists; otherwise it is downloaded
 * and then played. Saving goes one of three ways. Outside practice mode it is either a draft
 * submit or a final submit that chains a category submit and, when the server reports everything
 * answered, a submit of all tasks. In practice mode a completed set goes to the practice service
 * and opens its result.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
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
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ListUtils;
import unnamed.StringResFormatter;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 *描述: 对话配音预览presenter层
 */
public class XSRolePlayPreviewPresenter extends XSCommonPresenter<XSRolePlayPreviewUIOption> {
    /**
     * Tag given to every download entity built in playWithNetUrl; its value is used as is.
     */
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00101";
    /**
     * Set by loadData, with null or empty turned into "", and sent with every save request through
     * JobDetailSaveHelper.getParamsMap together with mResultId.
     */
    private String                        mCategory;
    private String                        mResultId;
    /**
     * True when a PreviewCacheEntity was found when the presenter was built. It makes loadData
     * skip the first draft save and sends saveQuestionCache down the practice paths.
     */
    private boolean mIsPractice;
    /**
     * The same list object that was passed to loadData. It stays null until loadData gets a
     * non-null list, and every method that indexes or sizes it needs that call first.
     */
    private List<RolePlayItem>            mItemArrayList;
    /**
     * Only stored by setIsRunning and read back by isItemIsRunning; nothing else here reads it.
     */
    private boolean                       mItemIsRunning;
    /**
     * Last flag passed to setHasExpand, returned by isHasExpand.
     */
    private boolean                       hasExpand;
    /**
     * Item currently expanded; starts as the first item, which loadData expands, and becomes null
     * once the expanded item is collapsed.
     */
    private RolePlayItem                  lastRolePlayItem;
    /**
     * 最新音频播放
     */
    private final IJKAudioRecorder        ijkAudioPlayer     = IJKAudioRecorder.getInstance();
    /**
     * 测评引擎
     */
    private final XSSoundEngineHelper mEvalEngine        = XSSoundEngineHelper.newInstance();
    /**
     * 是否已保存
     */
    private       boolean                 hasSaved;
    /**
     * Folder that network audio is downloaded into.
     */
    private final String                  mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
    //文件下载队列管理
    private final DownLoadManagerNew      mDownLoadManager   = new DownLoadManagerNew(null);
    /**
     * Completion flag from loadData; it goes into every answer parameter and, with equal time
     * counts, lets saveQuestionCache do the final submit.
     */
    private boolean mIsComplete;
    /**
     * totalTime and currentTime come from loadData and are sent as total_count and current_count;
     * saveQuestionCache does the final submit only when they are equal.
     */
    private int     totalTime;
    private int     currentTime;
    /**
     * Set to 1 by playMsgItem and to 0 by playMyItem; playWithLocalPath applies the stored play
     * speed only when it is 1.
     */
    private int                           isNeedChangeSpeed=0;//0是其他地方用吧，1是问题用

    /**
     * Field initializers run before the constructor body, so this lookup is already done when the
     * constructor sets mIsPractice.
     */
    private PreviewCacheEntity previewEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).
            getEntity(PreviewCacheEntity.class);

    /**
     * Practice mode depends only on whether the cached preview entity exists: non-null gives true,
     * null gives false.
     */
    public XSRolePlayPreviewPresenter(Intent intent) {
        mIsPractice = previewEntity==null?false:true;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getResultId() {
        return mResultId;
    }

    public boolean isPractice() {
        return mIsPractice;
    }


    /**
     * The counts are stored before the null check, so a null list still updates them but leaves
     * the items, ids and category as they were and shows nothing.
     */
    public void loadData(List<RolePlayItem> previewDatas,
                         String resultId, String category, boolean complete,int totalTime,int currentTime) {
        this.totalTime=totalTime;
        this.currentTime=currentTime;
        if (previewDatas == null) {
            return;
        }
        // Example: three items get index 0, 1 and 2 and isExpand true, false and false, so only
        // the first row starts open.
        int index = 0;
        for (RolePlayItem bean : previewDatas) {
            bean.preViewParent = this;
            bean.isPractice = isPractice();
            bean.index = index;
            bean.isExpand = index == 0;
            index++;
        }
        mItemArrayList = previewDatas;
        // An empty list leaves lastRolePlayItem at whatever it held before.
        if(ListUtils.isNotEmpty(mItemArrayList)){
            lastRolePlayItem = mItemArrayList.get(0);
        }
        mResultId = TextUtils.isEmpty(resultId) ? "" : resultId;
        mCategory = TextUtils.isEmpty(category) ? "" : category;
        mIsComplete = complete;
        notifyShowPreviewData(previewDatas);
        // Practice mode stops here; otherwise a draft is saved at once with no jump, which also
        // sets hasSaved when it succeeds.
        if (isPractice()) {
            return;
        }
        justSaveQuestionCache(false);
    }

    /**
     * Like every notify helper here, it checks isAttached so that late callbacks, such as network
     * replies, do not touch a view that is gone.
     */
    private void notifyShowPreviewData(List<RolePlayItem> previewDatas) {
        if (isAttached()) {
            mUIOption.ShowPreviewDatas(previewDatas);
        }
    }

    /**
     * 去滚动到那个item起来哦！
     *
     * @param item
     * @param scrollEnable
     */
    public void makeItemVisible(RolePlayItem item, boolean scrollEnable) {
        // indexOf returns -1 for an item not in the list, and that value goes to the view
        // unchanged.
        if (isAttached()) {
            int index = mItemArrayList.indexOf(item);
            mUIOption.makeItemVisible(index, scrollEnable);
        }
    }

    /**
     * 去滚动到那个item起来哦！
     *
     * @param item
     */
    public void makeItemScrollable(RolePlayItem item) {
        if (isAttached()) {
            int index = mItemArrayList.indexOf(item);
            mUIOption.makeItemScrollable(index);
        }
    }



    /**
     * 播放我的留言
     *
     * @param item
     */
    public void playMyItem(RolePlayItem item, AudioStateCallback callback) {

        // Prefers the learner's local recording and falls back to its network copy. It resets the
        // speed flag so the stored speed is not applied to the learner's own audio.
        String orginMyMsgPath = item.myMsgAudio;
        isNeedChangeSpeed=0;
        if (FileUtil.isExisted(orginMyMsgPath)) {
            playWithLocalPath(callback, orginMyMsgPath);
        } else {
            String myMsgNetAudio = item.myMsgNetAudio;
            playWithNetUrl(callback, myMsgNetAudio);
        }
    }

    /**
     * Maps the URL to a cache path and adds ".mp3" unless the URL already ends with it. It plays a
     * cached file directly; otherwise it downloads, and on success calls itself again so the cache
     * check runs once more. An empty URL reports a play error at once.
     */
    private void playWithNetUrl(AudioStateCallback audioStateCallback, String netUrl) {
        if (!TextUtils.isEmpty(netUrl)) {
            String fileSavePath = FileUtil.getAudioPath(netUrl);
            String ext = ".mp3";
            boolean bExt = netUrl.endsWith(ext);
            if (!bExt) {
                fileSavePath += ext;
            }
            if (FileUtil.isExisted(fileSavePath)) {
                playWithLocalPath(audioStateCallback, fileSavePath);
            } else {
                //下载
                notifyShowFileDownloading();
                final FileDownloadEntity downloadEntity = new FileDownloadEntity();
                String[] urlNameSplit = netUrl.split("/");
                String FileDownloadName =
                        urlNameSplit[urlNameSplit.length - 1] + (bExt ? "" : ext);
                if (TextUtils.isEmpty(FileDownloadName)) {
                    downloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, netUrl, mMusicDownloadPath);
                } else {
                    downloadEntity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN, netUrl,
                            mMusicDownloadPath, "mp3", FileDownloadName);
                }
                // The callback captures this call's audio callback and URL, so a later call
                // replaces it with its own pair.
                mDownLoadManager.setDownloadCallBack(
                        new DownLoadManagerNew.OnDownLoadCallback() {
                            @Override
                            public void downloadFilesFailed(int i, String s,
                                                            FileDownloadEntity fileDownloadEntity) {
                                // The view first shows the download error, then the caller's
                                // callback is told playback failed so the item can reset its
                                // state.
                                notifyShowFileDownloadError();
                                audioStateCallback.audioPlayError();
                            }

                            @Override
                            public void downloadFilesSuccess(
                                    FileDownloadEntity fileDownloadEntity) {
                                notifyShowFileDownloadSuccess();
                                playWithNetUrl(audioStateCallback, netUrl);
                            }

                            @Override
                            public void downloadCompleted(ArrayList<FileDownloadEntity> arrayList) {

                            }

                            @Override
                            public void downloadProgress(int percent, int size) {

                            }
                        });
                mDownLoadManager.startDownloadTask(downloadEntity);
            }
        } else {
            audioStateCallback.audioPlayError();
        }
    }

    private void notifyShowFileDownloadSuccess() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingSuccess();
        }
    }

    private void notifyShowFileDownloadError() {
        if (isAttached()) {
            mUIOption.showFileDownLoadingError();
        }
    }

    private void notifyShowFileDownloading() {
        if (isAttached()) {
            mUIOption.showFileDownLoading();
        }
    }

    /**
     * Pauses any clip that is playing so only one plays at a time. For message audio it sets the
     * speed saved under "audioPlaySpeed" before starting. The callback is registered after onPlay.
     */
    private void playWithLocalPath(AudioStateCallback callback, String orginMsgPath) {
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
        if(isNeedChangeSpeed==1){
            ijkAudioPlayer.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
        }
        ijkAudioPlayer.onPlay(true, orginMsgPath);
        ijkAudioPlayer.regist(callback);
    }

    /**
     * 播放背景音频,可能控件是不可点击的
     *
     * @param item
     */
    public void playMsgItem(RolePlayItem item, AudioStateCallback callback) {
        // Plays the dialogue's message audio, the local file first, and sets the flag so the saved
        // play speed is used. With no local file and no URL the callback gets a play error.
        String orginMsgPath = item.msgAudio;
        isNeedChangeSpeed=1;
        if (FileUtil.isExisted(orginMsgPath)) {
            playWithLocalPath(callback, orginMsgPath);
        } else {
            String mMsgNetAudio = item.msgNetAudio;
            if (!TextUtils.isEmpty(mMsgNetAudio)) {
                // 下载音频文件
                playWithNetUrl(callback, mMsgNetAudio);
            } else {
                callback.audioPlayError();
            }
        }
    }

    /**
     * 录音测评
     * @param item
     * @param soundCallBack
     */
    public void startItemRecord(RolePlayItem item, XSSoundEngineHelper.XSSoundCallBack soundCallBack) {
        // The sound callback is set before recording starts so the engine's events go to this
        // item. The text to score is built by HelpUtils from item.msg and item.evaluation.
        mEvalEngine.setSoundCallBack(soundCallBack);
        mEvalEngine.startRecord(EvalEntity.newPreInstance(HelpUtils.getEvalStr(item.msg,item.evaluation)));
    }

    /**
     * Keeps one row open at a time. Expanding B while A is open sets A.isExpand to false,
     * refreshes A's row and makes B the last item. Collapsing B afterwards refreshes nothing,
     * because B is the last item, and clears it to null. The passed item's own isExpand is not
     * changed here.
     */
    public void setHasExpand(RolePlayItem item, boolean isExpand) {
        hasExpand = isExpand;
        if (lastRolePlayItem != null && lastRolePlayItem != item) {
            lastRolePlayItem.isExpand = false;
            notifyRefreshItem(lastRolePlayItem);
        }

        if (isExpand){
            lastRolePlayItem = item;
        }
        else{
            lastRolePlayItem = null;
        }
    }

    /**
     * The row is found by its list index, so an item not in the list gives -1.
     */
    private void notifyRefreshItem(RolePlayItem lastItem) {
        if (isAttached()) {
            mUIOption.showRefreshItem(mItemArrayList.indexOf(lastItem), lastItem);
        }
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    /**
     * Ends the recording that startItemRecord started on the shared engine.
     */
    public void stopRecordItem() {
        mEvalEngine.stopRecord();
    }

    /**
     * True only after a draft save from justSaveQuestionCache has succeeded.
     */
    public boolean isHasSaved() {
        return hasSaved;
    }

    /**
     * 保存当前答案到服务器（未完成状态）
     *
     * @param isJump 保存成功后是否通知界面跳转
     */
    public void justSaveQuestionCache(boolean isJump) {
        // Both maps come from the same helper: params collects the answers, while paramsMap is
        // passed to the request unchanged. The method needs loadData to have stored a non-null
        // list, or the size call fails.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        int size = mItemArrayList.size() - 1;
        int position = 0;
        // One answer entry per item. The last-item flag is true only for the final item, and only
        // when not jumping. With three items and isJump false the flags are false, false, true;
        // with isJump true all are false.
        for (RolePlayItem answer : mItemArrayList) {
            JobDetailSaveHelper.addAudioQuestionAnswerParams(params,
                    answer.msgId, String.valueOf(answer.score), answer.evalJsonStr, "",mIsComplete,!isJump && position == size);
            position++;
        }
        // The save dialog opens before the request, and both onNext and onError close it.
        notifyShowSaveQuestionDialog();
        params.put("total_count",totalTime);
        params.put("current_count",currentTime);
        // Marks this submit as a draft; saveAnswerWithCache sends 1 instead.
        params.put("answer_completed",0);
        LogUtils.error(params.toString());
        Api.instance().getTaskService().submitWorkByXTBC(params, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new XSObserver<BaseEntity<List<String>>>() {
                            @Override
                            public void onNext(BaseEntity<List<String>> listBaseEntity) {
                                hasSaved = true;
                                if (isJump) {
                                    notifyCacheQuestionSuccess(0, false, false);
                                }
                                notifyCloseSaveQuestionDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Server code 3001 opens the work-delete dialog. Other server
                                // codes get nothing beyond the dialog closing, and non-server
                                // errors go to XSObserver's default handling.
                                if (e instanceof XSServerException) {
                                    XSServerException serverException = (XSServerException) e;
                                    int code = serverException.code;
                                    if (code == 3001) {
                                        showWorkDeleteDialig();
                                    }
                                } else {
                                    super.onError(e);
                                }
                                notifyCloseSaveQuestionDialog();
                            }
                        });
    }

    /**
     * 检查完整性<br></br>
     * 如果有完整的题就保存数据并弹出提示重新做的的dialog
     * 如果没有完成弹出问题未完成
     */
    public void saveQuestionCache() {
        // Does nothing until every item has an evaluation. Then, when the completion flag is set
        // and currentTime equals totalTime, practice submits to the practice service and homework
        // does the final submit. Otherwise practice just closes the page and homework saves a
        // draft and jumps. Example: totalTime 5 and currentTime 3 gives a draft save with isJump
        // true.
        if(isComplete()){
            // 提交服务器
            if(mIsComplete && currentTime==totalTime){
                //交作业到服务器
                if(isPractice()){
                    saveCacheOfPractice();
                    return;
                }
                saveAnswerWithCache();
                return;
            }
            if(isPractice()){
                finishPage();
                return;
            }
            justSaveQuestionCache(true);
        }
    }

    /**
     * Stops at the first item with no evaluation JSON, shows the retry message and scrolls to that
     * item's index. A null or empty list counts as complete.
     */
    private boolean isComplete(){
        //呈现错误的item
        if(ListUtils.isNotEmpty(mItemArrayList)){
            int index = 0;
            for(RolePlayItem item: mItemArrayList){
                if(TextUtils.isEmpty(item.evalJsonStr)){
                    showErrorInfo(StringResFormatter.getString(R.string.ssound_txt_save_error_and_again_work));
                    scrollSpecialPosition(index);
                    return false;
                }
                index ++;
            }
        }
        return true;
    }

    private void finishPage(){
        if (isAttached()) {
            mUIOption.finishPage();
        }
    }

    /**
     * Practice submit: parameters are built from previewEntity, whose cacheJson changeCache keeps
     * up to date. The response is unwrapped to its data and opens the result screen if the view is
     * still attached. Errors get XSObserver's default handling.
     */
    private void saveCacheOfPractice(){
        Map<String, Object> params;
        params = JobDetailSaveHelper.getParamsMapForPractice(previewEntity);
        Api.instance().getPracticeService().submitPractice(params)
                .map(baseEntity -> baseEntity.data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new XSObserver<PracticeSubmitEntity>() {

                            @Override
                            public void onNext(PracticeSubmitEntity entity) {
                                if (isAttached()) {
                                    mUIOption.startResults(entity);
                                }
                            }
                        });

    }

    /**
     * Final submit: each item's answer is sent, the last one flagged, with answer_completed 1. The
     * result is then chained into a category submit and, when needed, an all-tasks submit.
     */
    private void saveAnswerWithCache(){
        //生成隐式答案
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        List<RolePlayItem> answers = mItemArrayList;
        int position = 0;
        int size = answers.size() - 1;
        for (RolePlayItem answer : answers) {
            JobDetailSaveHelper.addAudioQuestionAnswerParams(params,
                    answer.msgId, String.valueOf(answer.score), answer.evalJsonStr, "",mIsComplete,position == size);
            position++;
        }
        LogUtils.error(params.toString());
        notifyShowSaveQuestionDialog();
        params.put("total_count",totalTime);
        params.put("current_count",currentTime);//current_count
        params.put("answer_completed",1);
        Api.instance().getTaskService().submitWorkByXTBC(params, paramsMap)
                .flatMap(
                        new Function<BaseEntity<List<String>>, Observable<BaseEntity<XSSubmitResEntity>>>() {
                            @Override
                            public Observable<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> listBaseEntity) throws Exception {
                                // The category task is submitted only when the first response
                                // carries a non-empty data list.
                                if (ListUtils.isNotEmpty(listBaseEntity.data)) {
                                    Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId);
                                    JobDetailSaveHelper.addParamsCategory(paramsMap, mCategory);
                                    return Api.instance().getTaskService().submitCategoryTask(paramsMap);
                                }
                                return null;
                            }
                        })
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> xsSubmitResEntityBaseEntity) throws Exception {
                        return xsSubmitResEntityBaseEntity != null;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                            @Override
                            public void onNext(BaseEntity<XSSubmitResEntity> xsCourseSubmitResEntityBaseEntity) {
                                // A null data payload only closes the dialog. Otherwise the score
                                // and redo flag are read from the category result.
                                XSSubmitResEntity entity = xsCourseSubmitResEntityBaseEntity.data;
                                if (null != entity) {
                                    int totalScore = entity.totalScore;
                                    boolean hasAllAnswered = entity.isCompleteAll;
                                    boolean redo = entity.isRedo();
                                    // When the server says all tasks are answered, a further
                                    // submit runs, and only its success reports the score with
                                    // hasAllAnswered true. Otherwise the score is reported at once
                                    // with hasAllAnswered false.
                                    if (hasAllAnswered) {
                                        // 提交所有任务
                                        notifyShowSaveQuestionDialog();
                                        Map<String, Object> params = JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId);
                                        // This request is started from inside onNext, so it runs
                                        // only after the category submit has answered.
                                        Api.instance().getTaskService().submitAllTasks(params)
                                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        new XSObserver<BaseEntity<Object>>() {
                                                            @Override
                                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                                notifyCacheQuestionSuccess(totalScore, true, redo);
                                                                notifyCloseSaveQuestionDialog();
                                                            }
                                                            @Override
                                                            public void onError(Throwable e) {
                                                                notifyCloseSaveQuestionDialog();
                                                                // The dialog closes first. Then 3001 opens the
                                                                // delete dialog, 3002 opens the redo dialog with the
                                                                // server's result text, other codes get default
                                                                // handling, and non-server errors also show the
                                                                // network message.
                                                                if (e instanceof XSServerException) {
                                                                    XSServerException serverException = (XSServerException) e;
                                                                    int code = serverException.code;
                                                                    if (code == 3001) {
                                                                        showWorkDeleteDialig();
                                                                    } else if (code == 3002) {
                                                                        String result = serverException.result;
                                                                        showWorkRedoDialig(result);
                                                                    } else {
                                                                        super.onError(e);
                                                                    }
                                                                } else {
                                                                    notifySubmitAllTaskErrorByNet();
                                                                    super.onError(e);
                                                                }
                                                            }
                                                        });
                                        // Returns without closing the dialog, because the nested
                                        // request closes it when it finishes.
                                        return;
                                    } else {
                                        notifyCacheQuestionSuccess(totalScore, false, redo);
                                    }
                                }
                                notifyCloseSaveQuestionDialog();
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Unlike the draft save, the dialog is closed before the error is
                                // handled here.
                                notifyCloseSaveQuestionDialog();
                                if (e instanceof XSServerException) {
                                    XSServerException serverException = (XSServerException) e;
                                    int code = serverException.code;
                                    if (code == 3001) {
                                        showWorkDeleteDialig();
                                    } else {
                                        super.onError(e);
                                    }
                                } else {
                                    notifySubmitAllTaskErrorByNet();
                                    super.onError(e);
                                }
                            }
                        });
    }


    /**
     * Passes the score on with the stored category and result id; a draft save with jump calls it
     * with 0, false, false.
     */
    private void notifyCacheQuestionSuccess(int score, boolean hasAllAnswered, boolean redo) {
        if (isAttached()) {
            mUIOption.showCacheQuestionSuccess(score, mCategory, mResultId, redo, hasAllAnswered);
        }
    }


    private void notifyShowSaveQuestionDialog() {
        if (isAttached()) {
            mUIOption.showSaveQuestionDialog();
        }
    }


    private void notifyCloseSaveQuestionDialog() {
        if (isAttached()) {
            mUIOption.closeSaveQuestionDialog();
        }
    }

    private void notifySubmitAllTaskErrorByNet() {
        if (isAttached()) {
            mUIOption.showSubmitAllTaskErrorByNet();
        }
    }


    /**
     * 作业已删除
     */
    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showWorkRedoDialig(String memo) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(memo);
        }
    }

    /**
     * 设置item是否在执行
     *
     * @param itemIsRunning
     */
    public void setIsRunning(boolean itemIsRunning) {
        mItemIsRunning = itemIsRunning;
    }

    public boolean isItemIsRunning() {
        return mItemIsRunning;
    }

    public void pauseAudio() {
        if (ijkAudioPlayer.isPlaying()) {
            ijkAudioPlayer.pausePlaying();
        }
    }


    /**
     * 提交到服务器保存
     *
     * @param item
     */
    public void saveQuestionCacheItem(RolePlayItem item) {
        // Saves one item as a preview answer, sending answer_preview 1 and no answer_completed.
        // The last-item flag is true only when the item is the final one; an item not in the list
        // gives -1 and so false.
        List<RolePlayItem> answers = mItemArrayList;
        int size = answers.size() - 1;
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        Map<String, Object> paramsMap = JobDetailSaveHelper.getParamsMap(mResultId, mCategory);
        JobDetailSaveHelper.addAudioQuestionAnswerParams(params,
                item.msgId, String.valueOf(item.score), item.evalJsonStr, "",mIsComplete,answers.indexOf(item) == size);
        LogUtils.error(params.toString());
        notifyShowSaveQuestionDialog();
        params.put("current_count",currentTime);//current_count
        params.put("total_count",totalTime);//total_count
        params.put("answer_preview",1);//answer_preview
        Api.instance().getTaskService().submitWorkByXTBC(params, paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new XSObserver<BaseEntity<List<String>>>() {
                            @Override
                            public void onNext(BaseEntity<List<String>> listBaseEntity) {
                                notifyCloseSaveQuestionDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Same handling as the draft save: 3001 opens the delete dialog,
                                // and the dialog closes on every error path.
                                if (e instanceof XSServerException) {
                                    XSServerException serverException = (XSServerException) e;
                                    int code = serverException.code;
                                    if (code == 3001) {
                                        showWorkDeleteDialig();
                                    }
                                } else {
                                    super.onError(e);
                                }
                                notifyCloseSaveQuestionDialog();
                            }
                        });
    }

    /**
     * Rebuilds previewEntity.cacheJson, replacing each entry whose content_id equals contentId
     * with a new object from HelpUtils.setCache while keeping the order. With no match the content
     * stays the same, and duplicate ids are all replaced. It needs previewEntity to be non-null,
     * which holds only in practice mode.
     */
    public void changeCache(JSONObject scoreItem,String contentId) {
        // "content_id":"7","answer_content"："","score":""
        try {
            List<JSONObject> array = new ArrayList<>();
            // The score is taken from the score JSON by HelpUtils.getScore and stored as a string
            // next to the whole JSON text.
            JSONObject scoreObj = HelpUtils.setCache(contentId,String.valueOf(HelpUtils.getScore(scoreItem)),scoreItem.toString());
            JSONArray arr = new JSONArray(previewEntity.cacheJson);
            for(int i=0;i<arr.length();i++){
                // Each element is read as a string and parsed again, so a malformed element throws
                // JSONException.
                JSONObject obj = new JSONObject(arr.optString(i));
                String id = obj.optString("content_id");
                if(TextUtils.equals(id,contentId)){
                    array.add(scoreObj);
                }else{
                    array.add(obj);
                }
            }
            JSONArray reArr = new JSONArray();
            for(JSONObject item:array){
                reArr.put(item);
            }
            // Assigned only after the whole rebuild succeeds; on a JSONException the trace is
            // printed and the old cacheJson stays.
            previewEntity.cacheJson = reArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void showErrorInfo(String information) {
        if (isAttached()) {
            mUIOption.showErrorInfo(information);
        }
    }

    private void scrollSpecialPosition(int position){
        if (isAttached()) {
            mUIOption.scrollSpecialPosition(position);
        }
    }

    public void pauseLastItem() {
    }

    /**
     * After the base cleanup it pauses playback, unregisters the player callback and releases the
     * scoring engine.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ijkAudioPlayer.pausePlaying();
        ijkAudioPlayer.unregist();
        mEvalEngine.deleteEngine();
    }
}
