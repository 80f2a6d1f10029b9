/*
 * Loads a task page in one of two modes and pushes it to the attached view: homework, fetched by
 * result id, or textbook practice, fetched by lesson and book ids. The constructor picks the mode
 * from the launching intent, and requestData loads the item list. Item clicks then pass network
 * and storage checks and an audio download through the shared download manager. A second fetch of
 * the item's data follows, and CoreRouter opens the screen that matches the item category. The
 * loaded entity is kept in mXsInteractiveEntity and the download and job-data steps read it, so
 * requestData must succeed before items are opened.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.LessonWordEntity;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.utils.HelpUtils;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;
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
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 新任务聚合页
 */

public class XSInteractivePresenter extends XSCommonPresenter<XSInteractiveUIOption> {
    /**
     * Mode values stored in TYPE_CURRENT; TYPE_CURRENT stays 0 when the constructor finds neither
     * set of inputs, and then requestData does nothing.
     */
    private final int TYPE_PRACTICE = 1;
    private final int TYPE_HOMEWORK = 2;
    private int TYPE_CURRENT;
    private String mBookId;//课本id
    private String mUnitId;
    /**
     * Practice mode needs lesson, book, title and unit ids all non-empty; mFullName is only passed
     * through into the practice cache entities.
     */
    private String mLessonId;//单元id
    private String mFullName;//单元名称
    private String mTitleName;//标志
    /**
     * Sent with homework requests, submission and analytics events; updataResultId can replace it
     * after construction.
     */
    private String mResultId;//资源id
    /**
     * Assigned only by notifyShowJobDetailsView and only while the view is attached;
     * prepareInteractiveData and prepareJobDataInfo dereference it without a null check.
     */
    private XSInteractiveEntity mXsInteractiveEntity;
    /**
     * One manager serves every download; performAudioQuestion replaces its callback on each call,
     * and cancelDownload clears all of its tasks.
     */
    private final DownLoadManagerNew mDownLoadManager;
    private final String mMusicDownloadPath;
    private static final String TAG_INTERACTIVE_INFO_DOWN = "-AC32DS43_00100";//互动音频
    /**
     * One-shot flag: the first homework load that finds an entity consumes it and resets it to
     * false.
     */
    private boolean autoStart = false;
    /**
     * Shared analytics parameter map, cleared before each event so keys from an earlier event are
     * not sent again.
     */
    private Map<String, String> args = new HashMap<>();

    public XSInteractivePresenter(Intent intent) {
        mDownLoadManager = new DownLoadManagerNew(null);
        mMusicDownloadPath = NativeConfigs.getTaskDownloadPath();
        // A data URI supplies only resultId, so a deep-linked launch can only reach homework mode;
        // the extras path can fill every id.
        Uri uri = intent.getData();
        if (uri != null) {
            this.mResultId = uri.getQueryParameter("resultId");
        } else {
            this.mResultId = intent.getStringExtra("task_detail.result_id");
            this.mUnitId = intent.getStringExtra("task_detail.unit_id");
            this.mLessonId = intent.getStringExtra("task_detail.lesson_id");
            this.mBookId = intent.getStringExtra("task_detail.book_id");
            this.mTitleName = intent.getStringExtra("task_detail.title_name");
            this.mFullName = intent.getStringExtra("task_detail.full_name");
        }
        // Practice wins when both sets of inputs are present; homework is chosen only when the
        // practice ids are incomplete and a result id exists.
        if (!TextUtils.isEmpty(mLessonId) && !TextUtils.isEmpty(mBookId)
                && !TextUtils.isEmpty(mTitleName) && !TextUtils
                .isEmpty(mUnitId)) {
            makeTypePractice();
        } else if (!TextUtils.isEmpty(mResultId)) {
            makeTypeHomeWork();
        }
    }

    public void makeTypePractice() {
        TYPE_CURRENT = TYPE_PRACTICE;
    }

    public void makeTypeHomeWork() {
        TYPE_CURRENT = TYPE_HOMEWORK;
    }

    public boolean isTypePractice() {
        return TYPE_CURRENT == TYPE_PRACTICE;
    }

    public boolean isTypeHomeWork() {
        return TYPE_CURRENT == TYPE_HOMEWORK;
    }

    /**
     * Changes only the id used by later requests; TYPE_CURRENT is not recomputed, so a
     * practice-mode presenter stays in practice mode.
     */
    public void updataResultId(String resultId) {
        this.mResultId = resultId;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Practice lessons and homework use different endpoints and builders, so the mode chosen
        // in the constructor decides the whole load path.
        if (isTypeHomeWork()) {
            onStartWithHomeWork();
        } else if (isTypePractice()) {
            onStartWithPractice();
        }
    }

    private void onStartWithHomeWork() {
        // Without a result id there is nothing to request, and no loading or error UI is signalled
        // either.
        if (TextUtils.isEmpty(mResultId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result_id", mResultId);
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The server detail is converted to XSInteractiveEntity on the io thread by the map step,
        // so only the finished entity reaches the main thread.
        Api.instance().getTaskService()
                .getUnFinishWorkDetailList(params)
                .map(entity -> XSInteractiveEntity.createEntity(entity.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<XSInteractiveEntity>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(XSInteractiveEntity entity) {
                // Stores the entity, but only while attached; the block below reads the field, so
                // a detached view makes it skip or see the previously stored entity.
                notifyShowJobDetailsView(entity);
                if (mXsInteractiveEntity != null) {
                    List<XSInteractiveItemEntity> dataLst = mXsInteractiveEntity.list;
                    if (autoStart) {
                        //自动进入未做的任务
                        XSInteractiveItemEntity mXSInteractiveEntity = getNextUnCompleteXsInteractiveItemEntity(dataLst);
                        if (mXSInteractiveEntity != null) {
                            handleInteractiveItemClick(mXSInteractiveEntity);
                        } else {
                            final boolean allXsInteractiveItemEntityCompleted = isAllXsInteractiveItemEntityCompleted(dataLst);
                            notifyShowSubmitAble(allXsInteractiveItemEntityCompleted);
                        }
                        // Reset here so a later refresh of the same page does not open an item
                        // again on its own.
                        autoStart = false;
                    } else {
                        //查看是否还有未完成的，做完是全部提交
                        final boolean allXsInteractiveItemEntityCompleted = isAllXsInteractiveItemEntityCompleted(dataLst);
                        notifyShowSubmitAble(allXsInteractiveItemEntityCompleted);
                    }
                    //任务要求
                    XSUnFinishWorkDetailEntity xsJobDetailEntity = mXsInteractiveEntity.xsJobDetailEntity;
                    if (xsJobDetailEntity != null && xsJobDetailEntity.task != null) {
                        // Runs after the submit-state calls above, so a task whose completed flag
                        // is 1 always ends with submission disabled and a toast.
                        if (xsJobDetailEntity.task.getCompleted() == 1) {
                            ToastUtils.showCenterToast(R.string.ssound_txt_interactive_has_finished_task);
                            notifyShowSubmitAble(false);
                        }
                        String resultRequire = xsJobDetailEntity.task.getResultRequire();
                        // The requirement text is parsed to an int only to decide whether to show
                        // it; the dialog still receives the original string, e.g. "3" parses to 3
                        // and shows, "0" or unparsable text does not.
                        final int resultRequireInt = XSNumberFormatUtils.stringFormatInt(resultRequire);
                        if (resultRequireInt > 0) {
                            notifyShowWorkRequireDialog(resultRequire, xsJobDetailEntity.task.getRedoNumber());
                        }
                    }
                }
                // Called on every successful emission, including when no entity was stored, so the
                // loading state always ends.
                notifyLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Server code 3001 only shows the deleted-work dialog. Every other error drives the
                // load-complete and load-error UI.
                if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                    showWorkDeleteDialig();
                } else {
                    super.onError(e);
                    notifyLoadComplete();
                    notifyLoadError();
                }
            }


        });

    }


    //获取下一个要做的任务
    private XSInteractiveItemEntity getNextUnCompleteXsInteractiveItemEntity(List<XSInteractiveItemEntity> dataLst) {
        // Items with a null categoryBean are skipped, not treated as pending; e.g. states [1,
        // null, 0, 2] return the third item. A null result means none qualified.
        for (XSInteractiveItemEntity entity : dataLst) {
            XSUnFinishWorkDetailEntity.CategoryBean categoryBean = entity.categoryBean;
            if (categoryBean != null) {
                int state = categoryBean.state;
                if (state != 1) {
                    return entity;
                }
            }
        }
        return null;
    }

    private boolean isAllXsInteractiveItemEntityCompleted(List<XSInteractiveItemEntity> dataLst) {
        // Stops at the first item that is not complete: states [1, 1, 0] give false at the third
        // item, and a null categoryBean also gives false. An empty list keeps the initial false,
        // so submission stays disabled when there are no items.
        boolean allCompleted = false;
        for (XSInteractiveItemEntity entity : dataLst) {
            XSUnFinishWorkDetailEntity.CategoryBean categoryBean = entity.categoryBean;
            if (categoryBean != null) {
                int state = categoryBean.state;
                allCompleted = (state == 1);
            } else {
                allCompleted = false;
            }
            if (!allCompleted) {
                break;
            }
        }
        return allCompleted;
    }


    private void onStartWithPractice() {
        // Practice data comes straight from the lesson and book ids; the result is built by
        // createPracticeEntity from the title and lesson id rather than from a server task entity.
        Api.instance().getPracticeService().getTextBookDetails(mLessonId, mBookId)
                .map(ListEntity -> ListEntity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<List<TextBookDetail.LessonsBean.CategorysBean>>() {
                    @Override
                    public void onNext(List<TextBookDetail.LessonsBean.CategorysBean> list) {
                        XSInteractiveEntity entity = XSInteractiveEntity.createPracticeEntity(mTitleName, mLessonId, list);
                        notifyShowJobDetailsView(entity);
                        notifyLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyLoadComplete();
                        notifyLoadError();
                    }
                });

    }

    /**
     * 处理点击进入前的下载
     */
    public void handleInteractiveItemClick(final XSInteractiveItemEntity data) {
        //category
        //result_id
        args.clear();
        // Reports the tap before any network check, so taps that end in the no-network dialog are
        // counted too.
        args.put("category", String.valueOf(data.category));
        args.put("result_id", mResultId);
        AnalyticsTracker.trackEvent("Item", args);
        // On Wi-Fi the download starts at once; on other networks the view gets a confirmation
        // dialog carrying the item, and prepareDataByTraffic re-enters the same paths without
        // these checks.
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                prepareInteractiveData(data);
            } else {
                notifyMakeSureDownloadDialog(data);
            }
        } else {
            notifyNoNetDialog();
        }
    }

    /**
     * Practice variant of the click handler: on Wi-Fi it downloads the item's own proLoads list
     * instead of the page-level urls, then opens practice data after the download.
     */
    public void handlePracticeInteractiveItemClick(final XSInteractiveItemEntity data) {
        //category
        //result_id
        args.clear();
        args.put("category", String.valueOf(data.category));
        // In practice mode mResultId may be null, so the event can carry a null result_id.
        args.put("result_id", mResultId);
        AnalyticsTracker.trackEvent("Item", args);
        if (XSNetUtils.isNetAvailable()) {
            if (XSNetUtils.isWifiState()) {
                performAudioQuestion(data, data.proLoads);
            } else {
                notifyMakeSureDownloadDialog(data);
            }
        } else {
            notifyNoNetDialog();
        }
    }

    /**
     * 处理全部提交
     */
    public void handleSubmitAllTasks() {
        // The loading dialog is dismissed on both success and error paths below.
        notifyShowLoadingDataDialog();
        // The request parameters come from JobDetailSaveHelper built around the current mResultId.
        Api.instance().getTaskService().submitAllTasks(JobDetailSaveHelper.getParamsMapWithAppMemo(mResultId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Object>>() {
                    @Override
                    public void onNext(BaseEntity<Object> entity) {
                        //result_id(调用接口的入参)\code(接口返回参数)\err_msg(为具体接口返回错误信息)
                        args.clear();
                        args.put("result_id", mResultId);
                        args.put("code", String.valueOf(entity.code));
                        args.put("err_msg", entity.msg);
                        AnalyticsTracker.trackEvent("Submit", args);
                        notifyShowSubmitAllComplete();
                        notifyDismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stays -1 for errors that are not XSServerException, which separates
                        // client and network failures from server codes in the Submit event.
                        int code = -1;
                        if (e instanceof XSServerException) {
                            XSServerException exception = ((XSServerException) e);
                            code = exception.code;
                            // Code 3001 shows the deleted-work dialog and 3002 shows the redo
                            // dialog with the exception's result text; neither calls
                            // super.onError, so the base observer's handling runs only for other
                            // errors.
                            if (code == 3001) {
                                showWorkDeleteDialig();
                            } else if (code == 3002) {
                                String data = exception.result;
                                showWorkRedoDialig(data);
                            } else {
                                super.onError(e);
                            }
                        } else {
                            super.onError(e);
                        }
                        //result_id(调用接口的入参)\code(接口返回参数)\err_msg(为具体接口返回错误信息)
                        args.clear();
                        args.put("result_id", mResultId);
                        args.put("code", String.valueOf(code));
                        // For a server error this records the exception message, which may be
                        // null.
                        args.put("err_msg", e.getMessage());
                        AnalyticsTracker.trackEvent("Submit", args);
                        notifyDismissLoadingDataDialog();
                        notifyShowSubmitAllTaskError();
                    }
                });

    }

    public void cancelDownload() {
        // Removes every queued and running download task of the shared manager; callbacks already
        // set on it are not detached here.
        if (mDownLoadManager != null) {
            mDownLoadManager.cleanAllTask();
        }
    }


    /**
     * 流量情况下下载
     */
    public void prepareDataByTraffic(XSInteractiveItemEntity data) {
        // Entry point after the mobile-data confirmation: it repeats what the Wi-Fi branch of the
        // matching click handler would have done for the current mode.
        if (isTypePractice()) {
            performAudioQuestion(data, data.proLoads);
        } else {
            prepareInteractiveData(data);
        }
    }

    private void prepareInteractiveData(final XSInteractiveItemEntity data) {
        // Uses the page-level url list from the loaded entity for every category, so
        // mXsInteractiveEntity must be set before an item is opened.
        List<String> contentUrlList = mXsInteractiveEntity.urls;
        int category = data.category;
        // Categories 1, 2, 3, 4 and 20 always download audio first; 200 downloads only when it has
        // remote urls; any other category skips downloading and fetches its data at once.
        if (category == 1 || category == 2
                || category == 3 || category == 4
                || category == 20) {
            performAudioQuestion(data, contentUrlList);
        } else if (category == 200) {
            prepareOpenQuestionData(data, contentUrlList);
        } else {
            if (isTypePractice()) {
                preparePracticeInteractiveData(data);
            } else {
                prepareJobDataInfo(data);
            }
        }
    }

    private void downResourceForOpenQuestion() {
    }

    private void prepareOpenQuestionData(final XSInteractiveItemEntity data, List<String> urlList){
        // Scans for any entry that starts with "http"; e.g. ["a.mp3", "http..."] triggers a
        // download of both entries, while a list of only relative paths goes straight to the job
        // data request.
        boolean isHttpUrl = false;
        for (String url : urlList) {
           if(url.startsWith("http")){
               isHttpUrl = true;
               break;
           }
        }
        //有网络地址时先下载资源，否则直接进入
        if(urlList.size() > 0 && isHttpUrl){
            performAudioQuestion(data, urlList);
        }else{
            prepareJobDataInfo(data);
        }
    }

    //下载资源
    private void performAudioQuestion(final XSInteractiveItemEntity data, List<String> urlList) {
        // Storage is checked before anything is queued; when it is short, only the no-space dialog
        // is shown and no request is made.
        if (FileUtil.hasEnoughStorageSpace()) {
            //下载资源文件
            notifyShowLoadingDialog();
            if (mXsInteractiveEntity != null) {
                ArrayList<FileDownloadEntity> filter = new ArrayList<>();
                for (String url : urlList) {
                    // Relative paths are made absolute by prefixing the data host from
                    // BuildConfigs; entries that already start with "http" are kept unchanged.
                    if (!url.startsWith("http")) {
                        url = BuildConfigs.getInstance().getDataHost() + url;
                    }
                    FileDownloadEntity entity = new FileDownloadEntity();
                    // Every file gets the same tag and the same target directory
                    // mMusicDownloadPath.
                    entity.setFileDownloadInfo(TAG_INTERACTIVE_INFO_DOWN,
                            url, mMusicDownloadPath);
                    filter.add(entity);
                }
                // One-element array so the anonymous callback can change a flag shared by all
                // files of this batch; any single non-timeout failure makes the whole batch count
                // as failed.
                final boolean isSuccess[] = new boolean[]{true};
                // Timeout of 6 * 1000L = 6000 milliseconds, set on the shared manager before the
                // callback is installed and the batch starts.
                mDownLoadManager.setDownLoadTimeOut(true, 6 * 1000L);
                mDownLoadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity entity) {
                    }

                    @Override
                    public void downloadProgress(int current, int total) {
                        LogUtils.info("---------downloadProgress: " + current + "/" + total);
                        // The view gets a plain "current/total" string, e.g. "3/5" after three of
                        // five files.
                        notifyDownloadProgress(current + "/" + total);
                    }

                    @Override
                    public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
                        // The timeout code dismisses the dialog and reports failure right away
                        // without touching isSuccess; other failure codes only mark the batch and
                        // wait for downloadCompleted.
                        if (code == -10003) {//超时
                            notifyDismissLoadingDialog();
                            notifyShowDownloadAudioFailed();
                        } else {
                            isSuccess[0] = false;
                        }
                    }

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> arrayList) {
                        notifyDismissLoadingDialog();
                        // The next step depends on the mode: practice reloads lesson content,
                        // homework requests job detail and cached answers.
                        if (isSuccess[0]) {
                            if (isTypePractice()) {
                                preparePracticeInteractiveData(data);
                            } else {
                                prepareJobDataInfo(data);
                            }
                        } else {
                            notifyShowDownloadAudioFailed();
                        }
                    }
                });
                mDownLoadManager.startDownloadTask(filter);
            }
        } else {
            notifyNoEnoughStorageSpace();
        }
    }

    private void preparePracticeInteractiveData(final XSInteractiveItemEntity data) {
        // Shows the data dialog; it is dismissed after the jump on success or in onError.
        notifyShowLoadingDataDialog();
        Api.instance().getPracticeService().getTextBookLessonDetailsWords(data.lessonId, data.getCategoryType())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        JobCacheEntity cacheEntity = null;
                        // Category 4 builds role data through HelpUtils from the raw response;
                        // category 3 keeps only the response's "data" field, or "" when the
                        // response is not a JSON object; categories 1 and 2 parse a word list and
                        // re-serialize it. Any other category leaves cacheEntity null.
                        if (data.category == 4) {
                            cacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category,
                                    mFullName, data.name, HelpUtils.getRoleDataJson(data.lessonId, data.category, s));
                        } else if (3 == data.category) {
                            //文章
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String dataJson = jsonObject.optString("data");
                                cacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category,
                                        mFullName, data.name, dataJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                cacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category,
                                        mFullName, data.name, "");
                            }

                        } else if (1 == data.category
                                || 2 == data.category) {
                            List<LessonWordEntity> wordAndSentenceEntity = HelpUtils.getPracticeWordAndSentenceEntity(s);
                            int category = data.category;
                            cacheEntity = JobCacheEntity.createEntityForPractice(mLessonId, mUnitId, data.category,
                                    mFullName, data.name,
                                    HelpUtils.getPracticeWordAndSentenceDataJson(category, wordAndSentenceEntity));
                        }
                        notifyJumpToTargetActivity(cacheEntity, data);
                        notifyDismissLoadingDataDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyDismissLoadingDataDialog();
                    }
                });
    }

    /**
     * Returns defaultValue both when the key is missing and when the text is not a JSON object;
     * e.g. {"code":0} with key "code" gives "0", while "status" falls back to the supplied
     * "-1000".
     */
    private String getCacheInfo(String json, String key, String defaultValue) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                defaultValue = jsonObject.optString(key, defaultValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Collects non-empty content_id values from the array under key in order; e.g.
     * [{"content_id":"a"},{"content_id":""}] yields ["a"]. A parse error keeps the ids gathered so
     * far.
     */
    private List<String> getContentIds(String json, String key) {
        List<String> contentIds = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has(key)) {
                JSONArray dataJsonArray = jsonObject.optJSONArray(key);
                int length = dataJsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                    String contentId = dataJsonObject.optString("content_id");
                    if (!TextUtils.isEmpty(contentId)) {
                        contentIds.add(contentId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentIds;
    }

    //准备业务数据
    private void prepareJobDataInfo(final XSInteractiveItemEntity data) {
        notifyShowLoadingDataDialog();
        final HashMap<String, String> map = new HashMap<>();
        final int category = data.category;
        map.put("category", String.valueOf(category));
        // Reads the result id from the loaded entity rather than mResultId; when it is empty the
        // dialog is closed and no request is sent.
        final String resultId = mXsInteractiveEntity.getResultId();
        if (TextUtils.isEmpty(resultId)) {
            notifyDismissLoadingDataDialog();
            return;
        }
        //接口请求需要传入result_id
        map.put("result_id", resultId);
        //请求两个数据接口组合数据
        final StringBuilder sb = new StringBuilder();
        final Observable<String> infoRxObservable = Api.instance().
                getTaskService().getJobDetailInfo(map);
        final Observable<String> answerObservable = Api.instance().
                getTaskService().getJobAnswerCache(map);
        infoRxObservable.
                map(HelpUtils::formatCacheJson).
                filter(s -> !TextUtils.isEmpty(s))
                .flatMap(s -> {
                    sb.append(s);
                    return answerObservable;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::notifyDismissLoadingDataDialog)
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Only the analytics event uses these values; missing keys report code
                        // "-1" and status "-1000".
                        String code = getCacheInfo(s, "code", "-1");
                        String status = getCacheInfo(s, "status", "-1000");
                        List<String> contentIds = getContentIds(s, "data");

                        Map<String, String> args1 = new HashMap<>();
                        args1.put("category", String.valueOf(data.category));
                        args1.put("result_id", resultId);
                        args1.put("code", code);
                        args1.put("status", status);
                        if (contentIds != null && contentIds.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (String contentid : contentIds) {
                                builder.append(contentid);
                                // Ids are joined with a trailing separator, e.g. ids a and b
                                // become "a|b|".
                                builder.append("|");
                            }
                            args1.put("content_id", builder.toString());
                        }
                        AnalyticsTracker.trackCustomEvent("Custom_Event_Network-GetAnswerCache", args1);

                        notifyDismissLoadingDataDialog();
                        //拼装json 这里做预先判断，后面单独再拿这个值
                        String s1 = HelpUtils.formatCacheJson(s);
                        //获取答案次数
                        int answerTotalTimes = HelpUtils.getAnswerTotalTimes(sb.toString());

                        //保存当前的result_id 到SharedData中
                        PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeResultId(resultId);
                        // Category 3 has its own routing: a completed item opens through
                        // notifyJumpToTargetActivity, whose homework state 1 leads to the answer
                        // details screen.
                        if (category == 3) {
                            if (data.categoryBean != null && data.categoryBean.state == 1) {
                                JobCacheEntity cacheEntity = JobCacheEntity.createEntity(mXsInteractiveEntity.getResultId(),
                                        data.category, data.name, sb.toString(), s1);
                                if (data.category == 4) {
                                    cacheEntity.lastPosition = getRolePlayLastPosition(cacheEntity);
                                }
                                cacheEntity.taskId = mXsInteractiveEntity.getTaskId();
                                cacheEntity.totalTime = answerTotalTimes;
                                notifyJumpToTargetActivity(cacheEntity, data);
                            } else {
                                // No cached answer, either empty or "[]", starts a fresh text
                                // attempt with currentTime 1.
                                if (TextUtils.isEmpty(s1)
                                        || TextUtils.equals("[]", s1)) {
                                    JobCacheEntity cacheEntity = JobCacheEntity.createEntityForText(mXsInteractiveEntity.getResultId(),
                                            data.category, data.name, sb.toString(), s1);
                                    cacheEntity.totalTime = answerTotalTimes;
                                    cacheEntity.currentTime = 1;
                                    cacheEntity.isShowTips = true;
                                    IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                                    CoreRouter.getInstance().jumpToTaskDetailText();
                                } else {
                                    // Otherwise the answer cache decides: complete answers resume
                                    // the text screen at the cached attempt number, incomplete
                                    // ones open the text preview.
                                    boolean isCompleteForText = HelpUtils.isAnswerCompleteForText(sb.toString(), s1);
                                    if (isCompleteForText) {
                                        JobCacheEntity cacheEntity = JobCacheEntity.createEntityForText(mXsInteractiveEntity.getResultId(),
                                                data.category, data.name, sb.toString(), s1);
                                        cacheEntity.totalTime = answerTotalTimes;
                                        int answerCurrentTime = HelpUtils.getAnswerCurrentTime(s1);
                                        boolean completeCacheForText = HelpUtils.isCompleteCacheForText(sb.toString(), s1);
                                        // The attempt number moves on only when the cache holds a
                                        // finished attempt, e.g. cached attempt 2 becomes 3 when
                                        // complete and stays 2 otherwise.
                                        cacheEntity.currentTime = completeCacheForText ? ++answerCurrentTime : answerCurrentTime;
                                        cacheEntity.isShowTips = true;
                                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                                        CoreRouter.getInstance().jumpToTaskDetailText();
                                    } else {
                                        PreviewCacheEntity cacheEntity = PreviewCacheEntity.createEntity(mXsInteractiveEntity.title,
                                                mXsInteractiveEntity.getResultId(), data.category, sb.toString(), s1);
                                        cacheEntity.isShowTips = true;
                                        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
                                        CoreRouter.getInstance().jumpToTaskDetailTextPreview();
                                    }
                                }
                            }
                        } else {
                            AppLogger.e("dev", "数据: ----" + sb.toString());
                            // Only categories 1, 2, 3 and 20 can be judged complete by HelpUtils;
                            // every other category is treated as incomplete and opens its task
                            // screen.
                            boolean isAnswerComplete = (data.category == 1
                                    || data.category == 2
                                    || data.category == 3
                                    || data.category == 20)
                                    && HelpUtils.isAnswerComplete(sb.toString(), s1,
                                    data.category);
                            if (!isAnswerComplete) {
                                JobCacheEntity cacheEntity = JobCacheEntity.createEntity(mXsInteractiveEntity.title,
                                        mXsInteractiveEntity.getResultId(), data.category, data.name, sb.toString(), s1);
                                // Role-play items resume at the number of cached answers, computed
                                // by getRolePlayLastPosition.
                                if (data.category == 4) {
                                    cacheEntity.lastPosition = getRolePlayLastPosition(cacheEntity);
                                }
                                cacheEntity.taskId = mXsInteractiveEntity.getTaskId();
                                notifyJumpToTargetActivity(cacheEntity, data);
                            } else {
                                PreviewCacheEntity cacheEntity = PreviewCacheEntity.createEntity(mXsInteractiveEntity.title,
                                        mXsInteractiveEntity.getResultId(), data.category, sb.toString(), s1);
                                // Finished answers open the read-only preview screen for the
                                // category instead of the task screen.
                                notifyJumpToTargetPreviewActivity(cacheEntity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyDismissLoadingDataDialog();
                    }
                });
    }

    /**
     * 角色扮演上次的位置：缓存答案的条数
     *
     * @param cacheEntity 缓存数据
     * @return 位置
     */
    private int getRolePlayLastPosition(JobCacheEntity cacheEntity) {
        // The resume position is the length of the cached JSON array, e.g. three cached answers
        // give 3; empty or non-array cache gives 0.
        String cacheJson = cacheEntity.cacheJson;
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                JSONArray array = new JSONArray(cacheJson);
                return array.length();
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * 跳转到另一个界面
     */
    private void notifyJumpToTargetActivity(JobCacheEntity cacheEntity, XSInteractiveItemEntity interactiveItemEntity) {
        int category = cacheEntity.category;
        int state = 0;
        // State is taken only in homework mode, so practice items always get 0 and always open
        // their task screen, never answer details.
        if (interactiveItemEntity.categoryBean != null && isTypeHomeWork()) {
            state = interactiveItemEntity.categoryBean.state;
        }
        AppLogger.log("CDJump", "notifyJumpToTargetActivity-category = " + category + "state = " + state);
        // The cache entity is stored before routing so it is in place before the chosen screen is
        // opened.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);

        // State 1 sends every listed category to the answer details screen except 200, which then
        // opens nothing; categories not listed store the cache but open no screen.
        switch (category) {
            case 1:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailWords();
                }
                break;
            case 2:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailSentence();
                }
                break;
            case 3:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailText();
                }
                break;
            case 4:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailRolePlay();
                }
                break;
            case 20:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailDictation();
                }
                break;
            case 200:
                if (state != 1) {
                    CoreRouter.getInstance().jumpToTaskDetailOpen();
                }
                break;
            case 180:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case 181:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;
            case 182:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case 183:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailClose();
                }
                break;
            case 184:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;
            case 185:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailCompletion();
                }
                break;
            case 186:
                if (state == 1) {
                    CoreRouter.getInstance().jumpToTaskAnswerDetails();
                } else {
                    CoreRouter.getInstance().jumpToTaskDetailWriting();
                }
                break;
        }
    }

    /**
     * 答案完成的时候跳转详情
     */
    private void notifyJumpToTargetPreviewActivity(PreviewCacheEntity cacheEntity) {
        int category = cacheEntity.category;
        // Only categories 1, 2, 3 and 20 have preview screens; any other category stores the
        // entity and does not navigate.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
        AppLogger.log("CDJump", "notifyJumpToTargetPreviewActivity-category = " + category);
        switch (category) {
            case 1:
                CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
                break;
            case 2:
                CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
                break;
            case 3:
                CoreRouter.getInstance().jumpToTaskDetailTextPreview();
                break;
            case 20:
                CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
                break;
        }
    }

    private void notifyLoadComplete() {
        // Every notify and show helper below checks isAttached first, so callbacks that arrive
        // after the view detaches are dropped silently.
        if (isAttached()) {
            mUIOption.showLoadCompleteUI();
        }
    }

    private void notifyShowJobDetailsView(XSInteractiveEntity data) {
        if (isAttached()) {
            // Assignment sits inside the attach check, so a load that finishes while detached does
            // not replace the stored entity.
            mXsInteractiveEntity = data;
            mUIOption.showLoadSuccessUI(mXsInteractiveEntity);
        }
    }

    private void notifyShowLoadingDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    /**
     * 下载失败的通知
     */
    private void notifyShowDownloadAudioFailed() {
        if (isAttached()) {
            mUIOption.showDownloadAudioFailed();
        }
    }

    /**
     * 下载进度
     *
     * @param msg 进度
     */
    private void notifyDownloadProgress(String msg) {
        if (isAttached()) {
            mUIOption.downloadProgress(msg);
        }
    }

    private void notifyDismissLoadingDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDialog();
        }
    }

    private void notifyNoEnoughStorageSpace() {
        if (isAttached()) {
            mUIOption.showNoEnoughSpaceDialog();
        }
    }

    private void notifyMakeSureDownloadDialog(XSInteractiveItemEntity data) {
        if (isAttached()) {
            mUIOption.showMakeSureDownloadDialog(data);
        }
    }

    private void notifyNoNetDialog() {
        if (isAttached()) {
            mUIOption.showNoNetDialog();
        }
    }

    //提交全部任务失败
    private void notifyShowSubmitAllTaskError() {


    }

    private void notifyShowLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.showLoadingDataDialog();
        }
    }

    private void notifyDismissLoadingDataDialog() {
        if (isAttached()) {
            mUIOption.dismissLoadingDataDialog();
        }
    }


    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }

    private void showWorkRedoDialig(String data) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(data);
        }
    }

    private void notifyShowSubmitAble(boolean complete) {
        if (isAttached()) {
            mUIOption.showSubmitAble(complete);
        }
    }

    private void notifyShowSubmitAllComplete() {
        if (isAttached()) {
            // Passes the current mResultId, which updataResultId may have changed since
            // construction.
            mUIOption.showSubmitAllComplete(mResultId);
        }
    }

    /**
     * 任务要求
     *
     * @param data      string
     * @param redoCount string
     */
    private void notifyShowWorkRequireDialog(String data, String redoCount) {
        // The requirement is passed as the original string together with the redo count string
        // from the task.
        if (isAttached()) {
            mUIOption.showWorkRequireDialog(data, redoCount);
        }
    }

    /**
     * 加载失败
     */
    private void notifyLoadError() {
        if (isAttached()) {
            mUIOption.showLoadError();
        }
    }
}
