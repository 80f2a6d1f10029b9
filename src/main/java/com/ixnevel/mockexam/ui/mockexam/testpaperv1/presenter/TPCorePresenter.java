/*
 * Drives one timed mock exam across its pages. Each page's items are drawn first; in auto mode
 * they are then walked one by one on a background thread that plays audio or video, waits, records
 * spoken answers and submits them to the exam service. Recorded audio goes to an evaluation
 * engine, and the request, connect and record ids it returns are sent with the answers. When an
 * upload or a submit fails, the work goes into the EvalHelper queue for retry, and after three
 * attempts it is saved locally. Latches and a monitor keep the walk in step, and all UI work goes
 * through ITPUIOptionView, which deAttach clears.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ShotScreenUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.record.WavRecordUtil;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.mockexam.core.TPEngineManager;
import com.ixnevel.mockexam.core.TPEngineManagerV2;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.impl.IEngineEndCallback;
import com.ixnevel.mockexam.impl.IEngineResultCallback;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.ITPUIOptionView;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.SSoundUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import fm.video.VideoPlayerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.ListUtils;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the EvalHelper queue listener, the V2 engine's file-post listener and the V1 engine's
 * end and result callbacks, so evaluation outcomes for a recording come back here and are handed
 * to the thread waiting on mCountDownLatch.
 */
public class TPCorePresenter implements EvalHelper.OnQueueComplete
        , TPEngineManagerV2.IPostAudioFileListener
        , IEngineEndCallback
        , IEngineResultCallback {

    public static final String TAG = TPCorePresenter.class.getSimpleName();

    /**
     * Retry limit for queued uploads. onUploadNumChange shows a failure notice for counts 1 and 2
     * and saves the queue locally from 3 on. notifyEvalQueueSubmitting passes it to EvalHelper
     * outside module builds.
     */
    private static final int RE_UPLOAD_NUM = 3;
    private final TestPaperV1Entity.DataBean.PaperDetailDataBean mPaperDetailData;
    private final EvalHelper mEvalHelper;
    /**
     * Pause and skip permission from the caller; isCanStop overrides it in switch mode.
     */
    private final boolean mIsCanStop;
    private final int mPaperSize;
    /**
     * Count of items with stitle type "3" over all pages, computed once in the constructor;
     * getSubmitCurrentPaper derives submit progress from it.
     */
    private final int mSmallQuestionSize;
    private final TPEngineManager mTpEngineManager;
    private final String mTaskId;
    /**
     * True when the paper's process_control is "0". Only then does doStartExamRx run the timed
     * walk; otherwise pages are only drawn and answered by hand.
     */
    private final boolean isAuto;
    private final String mExamName;
    private final String mCategory;
    private final String mCreate;
    private final String mResultId;
    private ITPUIOptionView mUiOption;
    /**
     * Remaining exam time, lowered by one on each one-second tick and sent as the time value with
     * every submit.
     */
    private long mCurrentTime;
    private int mCurrentPaper = 0;
    /**
     * Set by onEvalTokenId and sent as request_id in submit headers and analytics. Unlike the
     * three ids below, resetRequestId does not clear it.
     */
    private String mCurrentTokenId = "";//当前题组的 tokenId
    /**
     * These three ids are filled by onPostAudioFileSuccess or onResult and cleared by
     * resetRequestId. waitResultAndSubmitAnswer submits directly only when all three are
     * non-empty, so ids from an earlier item must be cleared before the next recording is
     * evaluated.
     */
    private String mCurrentRequestId = "";// 评测后返回的 表示请求ID
    private String mCurrentConnectId = "";// 评测后返回的 表示连接ID
    private String mCurrentRecordId = ""; //评测后返回的 表示录音ID
    /**
     * Set to 3002 when a submit reply carries that code; notifySubmitComplete then shows the redo
     * dialog instead of the completion screens.
     */
    private int mCode = 0;
    /**
     * Last recorder error from onErrorStop, 0 when none. notifyAnswerTime resets it before each
     * answer. A non-zero value ends the exam walk, makes the automatic submit throw and stops
     * submitWithEval at the error tips.
     */
    private int recordErrorCode = 0;
    private List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> mPaperPageList;
    private String mShotScreenPicPath;
    private Disposable mExamDisposable;
    /**
     * Latch for evaluating the current recording. The engine callbacks store a code (and a message
     * in tag) and count it down; waitResultAndSubmitAnswer waits on it. notifyAnswerTime replaces
     * it before each recording, so a late callback from the previous item lands on the old latch.
     */
    private CountDownLatchWithTag mCountDownLatch;
    /**
     * Holds the exam thread after a type "3" spoken answer when the user submits by hand;
     * releaseAudioLatch opens it once the answer is submitted or queued.
     */
    private CountDownLatch mCountDownLatch2;
    /**
     * Holds the exam thread while a video plays; only releaseVideoLatch opens it.
     */
    private CountDownLatch mCountDownLatch3;
    private IJKAudioRecorder ijkAudioRecorder;
    /**
     * Display objects built for the current page; isChooseAnswer scans them for a selected choice.
     */
    private ArrayList<Object> lists;
    /**
     * Set by deAttach. The playback loops and notifyAnswerTime check it and stop before their next
     * step.
     */
    private boolean isExitMockExam = false;
    /**
     * Page-scoped lifetime. The exam loops stop once it is disposed. Page changes dispose it and
     * install a fresh one; stopExam disposes it without a replacement.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * One worker thread, so manual submits, redos and playback of the user's own recording run one
     * after another and off the caller's thread; several of these calls block.
     */
    private ExecutorService mExecutorService;
    /**
     * The last item that started a spoken answer. submitWithEval, the redo flow and the error
     * reports use it after the exam thread has moved on.
     */
    private TestPaperV1Entity.DataBean.PaperPageListBean tempStorageBean;
    /**
     * The item the exam thread is processing now; used only to fill analytics fields.
     */
    private TestPaperV1Entity.DataBean.PaperPageListBean tempListBean;
    private boolean mIsSwitchMode = false;
    private boolean mMockFormal = false;
    /**
     * Shared analytics parameter map, cleared and refilled before each event.
     */
    private Map<String, String> args = new HashMap<>();

    /**
     * Set when onEnd reports code 70011 and a redo starts. While it is set,
     * waitResultAndSubmitAnswer and onResult drop the evaluation outcome. submitWithEval clears
     * it.
     */
    boolean isEvalError = false;

    /**
     * Guarded by the TPCorePresenter.class monitor. It is cleared before each recording starts and
     * set by the wavAudioPath callback. Waiters check it first, so a callback that already ran is
     * not missed.
     */
    private boolean mWavPathReady = false;

    private Disposable mCountDownDisposable;

    /**
     * The latch of the submit in flight, kept so deAttach can release a thread still waiting for
     * the reply.
     */
    private CountDownLatchWithTag mSubmitLatch;

    private TPEngineManagerV2 mTpEngineManagerV2;

    /**
     * Reads the page list and paper details from AnswerHomeActivity's static fields, so those must
     * be set before construction. Sets up both evaluation engines, the screenshot folder, the
     * one-second countdown and the recorder callbacks. Playback does not start until startExam is
     * called.
     */
    public TPCorePresenter(int mCurrentPaper
            , PublishEntity entity
            , long time
            , String resultId
            , String examName
            , String create
            , String category
            , ITPUIOptionView iTPUIOptionView
            , boolean isCanStop
            , TestPaperV1Activity context
            , boolean isSwitchMode
            , boolean mockFormal) {

        this.mCurrentPaper = mCurrentPaper;
        this.mUiOption = iTPUIOptionView;
        mPaperPageList = AnswerHomeActivity.sPaperPageList;
        mPaperDetailData = AnswerHomeActivity.sPaperDetailData;
        isAuto = TextUtils.equals(mPaperDetailData.getProcess_control(), "0");
        mIsCanStop = isCanStop;

        mIsSwitchMode = isSwitchMode;
        mMockFormal = mockFormal;

        // The page count is fixed here, while getPaperSize reads the list size live.
        mPaperSize = mPaperPageList.size();
        mSmallQuestionSize = getSmallQuestionSize();

        mCompositeDisposable = new CompositeDisposable();
        mExecutorService = Executors.newSingleThreadExecutor();

        /* 每道题 通用参数 */
        mCurrentTime = time;
        mResultId = resultId;
        mExamName = examName;
        mCreate = create;
        mTaskId = entity.taskId;
        mCategory = category;

        /* 评测工具 */
        mTpEngineManager = new TPEngineManager(context);
        mTpEngineManager.initSingEnge();
        mTpEngineManager.setIEngineEndCallback(this);
        mTpEngineManager.setIEngineResultCallback(this);

        mTpEngineManagerV2 = new TPEngineManagerV2(context);
        mTpEngineManagerV2.initTpEngine(null);
        /* 后处理 服务 */
        mTpEngineManagerV2.setPostAudioFileListener(this);


        // Runs after mExamName and mCurrentPaper are set, because the folder path uses the name
        // and only page 0 wipes the folder.
        createPicParentPath();

        // 每秒倒计时 剩余考试时间（不在 mCompositeDisposable 中，翻页不停，stopExam 时停止）
        mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(aLong -> {
                    // The interval has no initial delay, so the first tick subtracts at once: 600
                    // becomes 599 immediately and 598 a second later. The clamp keeps the value at
                    // 0 instead of letting it go negative.
                    mCurrentTime = mCurrentTime - 1;
                    if (mCurrentTime <= 0) {
                        mCurrentTime = 0;
                    }
                });

        // Creates the first evaluation latch before any engine callback can arrive.
        initCountDownLatch();
        mEvalHelper = EvalHelper.instance();
        // Routes queue progress to onComplete, onQueueSizeChange and onUploadNumChange below.
        mEvalHelper.setOnQueueComplete(this);

        // The recorder reports here. onErrorStop stores the error code and tells the UI.
        // wavAudioPath marks the file ready and wakes a thread waiting on TPCorePresenter.class.
        // stopRecordAudio informs the UI only when an error code is already set.
        WavRecordUtil.getInstance().registerXStopRecordAudio(new WavRecordUtil.IXStopRecordAudio() {
            @Override
            public void stopRecordAudio() {
                if (isAttached()) {
                    if (recordErrorCode != 0) {
                        mUiOption.stopRecord(0, "");
                    }
                }
            }

            @Override
            public void wavAudioPath(String wavAudioPath) {
                synchronized (TPCorePresenter.class) {
                    mWavPathReady = true;
                    // notify wakes one waiter. notifyAnswerTime and submitWithEval both wait on
                    // this monitor, and the flag covers the case where no thread is waiting yet.
                    TPCorePresenter.class.notify();
                }
            }

            @Override
            public void onErrorStop(int errorCode, String msg) {
                recordErrorCode = errorCode;
                if (isAttached()) {
                    mUiOption.stopRecord(errorCode, msg);
                }
            }
        });
    }

    public String getTaskId() {
        return mTaskId;
    }

    /**
     * In switch mode the result is the inverse of mMockFormal; otherwise it is the constructor's
     * flag. It decides whether audio can be skipped, whether the exam thread pauses for a manual
     * submit after a spoken answer, and whether notifyAnswerTime submits on its own.
     */
    public boolean isCanStop() {
        if (mIsSwitchMode) {
            return !mMockFormal;
        }
        return mIsCanStop;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public boolean isOnAttached() {
        return isAttached();
    }

    /**
     * A null view means deAttach has run; most UI calls and callbacks check this first.
     */
    private boolean isAttached() {
        return mUiOption != null;
    }

    /**
     * Counts stitle type "3" items on all pages: two pages holding 2 and 3 such items give 5.
     */
    private int getSmallQuestionSize() {
        int num = 0;
        for (List<TestPaperV1Entity.DataBean.PaperPageListBean> paperData : mPaperPageList) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean bean : paperData) {
                if (TextUtils.equals(bean.getStitle_type(), "3")) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * Builds root + today's date + exam name as the screenshot folder. Page 0 deletes an existing
     * folder so a new attempt starts empty, while later pages keep earlier shots. mkdirs creates
     * the path in either case.
     */
    private void createPicParentPath() {
        String todayData = TimeUtil.getTodayData();
        mShotScreenPicPath = NativeConfigs.getMockExamShotScreenPicPath(BuildConfigs.getInstance().getApplication()) + todayData + File.separator + mExamName + File.separator;
        File file = new File(mShotScreenPicPath);
        if (mCurrentPaper == 0) {
            if (file.exists()) {
                FileUtil.deleteFile(file);
            }
        }
        file.mkdirs();
    }

    private void initCountDownLatch() {
        mCountDownLatch = CountDownLatchWithTag.instance(1);
    }

    /**
     * Public entry for a given page; the private startExam ignores an index that is out of range.
     */
    public void startExam(int currentIndex) {
        mCurrentPaper = currentIndex;
        startExam();
    }

    /**
     * Draws the page, then starts its timed walk in auto mode. An empty paper, or an index outside
     * 0 to size-1, does nothing; this is how stepping past the last page ends.
     */
    private void startExam() {
        if (mPaperSize == 0) {
            return;
        }
        if (mCurrentPaper < 0) {
            return;
        }
        if (mCurrentPaper >= mPaperSize) {
            return;
        }

        drawViewOnPaper(mCurrentPaper);
        doStartExamRx(this.mCurrentPaper);
    }

    /**
     * The chain has no scheduler, so it runs on the calling thread and the page is drawn before
     * doStartExamRx begins. flatMap(just) and filter(true) pass every item unchanged, and
     * PagerVersionHelper.ssTypeFormat turns each one into a display object. If that mapping
     * throws, the error reaches the empty onError, onComplete never runs and the page stays
     * undrawn.
     */
    private void drawViewOnPaper(int index) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> beans = mPaperPageList.get(index);
        lists = new ArrayList<>();
        Observable.fromIterable(beans)
                .flatMap(Observable::just)
                .filter(bean -> true)
                .map(bean -> {
                    return PagerVersionHelper.ssTypeFormat(this, isAuto(), bean.getStitle_type(), bean);
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        lists.add(o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        notifyUIDrawPaper(lists);
                    }
                });
    }

    /**
     * Walks the current page's items in list order on one io worker. observeOn moves the chain off
     * the caller. Each doOnNext blocks until its item's playback, answer and submit are done, so
     * the next item is emitted only after that. Items are split by whether they have an order_time
     * list. After its own steps, each item may wait for a manual submit, and then performNextPaper
     * decides whether the page or the exam is finished.
     */
    private void doStartExamRx(int currentIndex) {


        if (!isAuto()) {
            //手动模式 不考试
            return;
        }

        AppLogger.info(TAG, "doStartExamRx   index" + currentIndex);
        // A running walk is disposed first, so a redo or page change never leaves two walks on the
        // same page.
        if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
            mExamDisposable.dispose();
            mExamDisposable = null;
        }
        mExamDisposable = Observable.just(currentIndex)
                .observeOn(Schedulers.io())
                .flatMap(integer -> {
                    return Observable.fromIterable(mPaperPageList.get(currentIndex));
                })
                .groupBy(bean -> {
                    AppLogger.error(TAG, "accept:apply ");
                    // Grouping key: true for items with a non-empty order_time list.
                    boolean hasOrderTime = ListUtils.isNotEmpty(bean.getOrder_time());
                    return hasOrderTime;
                })
                .flatMap(group -> {
                    if (group.getKey()) {
                        return group.doOnNext(tempListBean -> {
                            if (!isAttached()) {
                                return;
                            }
                            AppLogger.error(TAG, "有 doStartExamRx: id--" + tempListBean.getId() + "  线程ID：" + Thread.currentThread().getId());
                            this.tempListBean = tempListBean;
                            try {
                                // 有排序流程
                                examWithOrderTime(tempListBean);
                                // A recorder error during the item ends the whole walk;
                                // onErrorStop has already told the UI.
                                if (recordErrorCode != 0) {
                                    AppLogger.debug(TAG, "in record error  320行 " + recordErrorCode);
                                    if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
                                        mExamDisposable.dispose();
                                    }
                                } else {
                                    // If the walk was disposed or the user exited during the item,
                                    // the wait and the page advance are skipped.
                                    if (mExamDisposable == null || mExamDisposable.isDisposed() || isExitMockExam) {
                                        AppLogger.info(TAG, " in record onDestroy 333 行 " + isExitMockExam);
                                    } else {
                                        // After a spoken answer that the user submits by hand,
                                        // this blocks until releaseAudioLatch; performNextPaper
                                        // then advances or finishes.
                                        awaitThreadWithAudio(tempListBean);
                                        performNextPaper(tempListBean);
                                    }
                                }
                            } catch (IllegalStateException e) {
                                // notifyAnswerTime throws IllegalStateException when its automatic
                                // submit meets a recorder error. This branch then runs
                                // submitWithEval, which shows the record error tips, and ends the
                                // walk.
                                AppLogger.debug(TAG, "TpCorePresenter  320 行  这里 抛异常是为了 强行中断流程" + e.getMessage());
                                submitWithEval();
                                if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
                                    mExamDisposable.dispose();
                                }
                            }
                        });
                    } else {
                        return group.doOnNext(tempListBean -> {
                            if (!isAttached()) {
                                return;
                            }
                            AppLogger.error(TAG, "无 doStartExamRx: id--" + tempListBean.getId() + "  线程ID：" + Thread.currentThread().getId());
                            this.tempListBean = tempListBean;
                            // 无排序流程
                            try {
                                examWithNoOrderTime(tempListBean);
                                if (recordErrorCode != 0) {
                                    AppLogger.debug(TAG, "in record error  320行 " + recordErrorCode);
                                    if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
                                        mExamDisposable.dispose();
                                    }
                                } else {

                                    if (mExamDisposable == null || mExamDisposable.isDisposed() || isExitMockExam) {
                                        AppLogger.info(TAG, " in record onDestroy 361 行" + isExitMockExam);
                                    } else {
                                        awaitThreadWithAudio(tempListBean);
                                        performNextPaper(tempListBean);
                                    }

                                }
                            } catch (IllegalStateException e) {
                                // The same interruption in the group without order_time goes to
                                // submitWithManual instead, which submits only when a choice is
                                // selected.
                                AppLogger.debug(TAG, "TpCorePresenter  335 行 这里 抛异常是为了 强行中断流程 " + e.getMessage());
                                submitWithManual();
                                if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
                                    mExamDisposable.dispose();
                                }
                            }
                        });
                    }
                })
                .subscribe(bean -> {
                }, e -> AppLogger.error(TAG, "accept: Throwable"), () -> {
                });
    }

    /**
     * Runs the steps named in order_time, in that order. "play_time" plays the resource playnumber
     * times, while "wait_time" and "answer_time" hand the item's durations to the UI. Other step
     * names are ignored. The loop stops before a step once the user exits or the page lifetime is
     * disposed.
     */
    private void examWithOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        notifyUICurrentIndex(bean);
        List<String> order_time = bean.getOrder_time();
        for (String orderTimeString : order_time) {
            AppLogger.error(TAG, "accept: " + order_time + " recordErrorCode =   " + recordErrorCode + " isExitMockExam   " + isExitMockExam);
            if (isExitMockExam || mCompositeDisposable.isDisposed()) {
                break;
            }
            switch (orderTimeString) {
                case "play_time":
                    //  播放音频
                    int playnumber = formatIntSafe(bean.getPlaynumber());
                    if (isQuestion(bean)) {
                        notifyUIListenQuestion();
                    } else {
                        notifyUIListenTips();
                    }
                    if (isHaveResource(bean) && isMoreThanZero(playnumber)) {
                        boolean moreThanOne = playnumber > 1;
                        for (int aInt = 0; aInt < playnumber; aInt++) {
                            if (isExitMockExam || mCompositeDisposable.isDisposed()) {
                                break;
                            }
                            // Play counter: from the second play on it is always shown, and on the
                            // first play only when more than one play is due. With playnumber 1
                            // nothing is shown; with 2, indexes 0 and 1 are shown.
                            if (isMoreThanZero(aInt)) {
                                notifyUINumPlayAudio(aInt);
                            } else {
                                if (moreThanOne) {
                                    notifyUINumPlayAudio(aInt);
                                }
                            }
                            showJump(bean);
                        }
                    }
                    break;
                case "wait_time":
                    //  等待 N 秒
                    double waitTime = formatDoubleSafe(bean.getWait_time());
                    notifyUIWaitTime(waitTime, bean);
                    break;
                case "answer_time":
                    double answerTime = formatDoubleSafe(bean.getAnswer_time());
                    notifyAnswerTime(isAudio(bean.getIs_audio()), answerTime, bean);
                    break;
            }
        }
    }

    /**
     * Without an order list only one step runs, chosen by the first positive duration: playtime,
     * then wait_time, then answer_time. If all of them are 0 or empty, the resource is played.
     * Example: playtime "0" and wait_time "5" give a wait of 5 and no answer step.
     */
    private void examWithNoOrderTime(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        notifyUICurrentIndex(bean);
        // 无排序情况下 播放音频
        double playTime = formatDoubleSafe(bean.getPlaytime());
        if (isMoreThanZero(playTime)) {
            play(bean);
        } else {
            double waitTime = formatDoubleSafe(bean.getWait_time());
            if (isMoreThanZero(waitTime)) {
                notifyUIWaitTime(waitTime, bean);
            } else {
                double answerTime = formatDoubleSafe(bean.getAnswer_time());
                if (isMoreThanZero(answerTime)) {

                    // 回答题目
                    notifyAnswerTime(isAudio(bean.getIs_audio()), answerTime, bean);

                } else {
                    //默认就播放音频
                    play(bean);
                }
            }
        }
    }


    /**
     * Empty or null becomes 0; any other text must parse, or NumberFormatException is thrown.
     */
    private double formatDoubleSafe(String doubleTime) {
        doubleTime = TextUtils.isEmpty(doubleTime) ? "0" : doubleTime;
        return Double.parseDouble(doubleTime);
    }

    private int formatIntSafe(String intTime) {
        intTime = TextUtils.isEmpty(intTime) ? "0" : intTime;
        return Integer.parseInt(intTime);
    }

    /**
     * Items of stitle type "7" or "3" get the listen-question prompt; all others get the
     * listen-tips prompt.
     */
    private boolean isQuestion(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        return TextUtils.equals(bean.getStitle_type(), "7") || TextUtils.equals(bean.getStitle_type(), "3");
    }

    /**
     * && binds tighter than ||, so this is true when either URL is non-empty and not the literal
     * "false".
     */
    private boolean isHaveResource(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        String audioUrl = bean.getAudio_url();
        String videoUrl = bean.getVideo_url();
        return !TextUtils.isEmpty(audioUrl) && !TextUtils.equals("false", audioUrl) || !TextUtils.isEmpty(videoUrl) && !TextUtils.equals("false", videoUrl);
    }

    /**
     * Only is_audio 1 means a spoken answer; 0 or any other value means none.
     */
    private boolean isAudio(int isAudio) {
        return isEqualsOneZero(isAudio);
    }

    /**
     * Unlike the ordered walk, the prompt is redrawn before each play and the counter appears only
     * from the second play, even when several plays are due. The loop stops early once the page
     * lifetime is disposed.
     */
    private void play(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        int playnumber = formatIntSafe(bean.getPlaynumber());
        if (isHaveResource(bean) && isMoreThanZero(playnumber)) {
            for (int aInt = 0; aInt < playnumber; aInt++) {
                if (mCompositeDisposable.isDisposed()) {
                    break;
                }
                if (isQuestion(bean)) {
                    notifyUIListenQuestion();
                } else {
                    notifyUIListenTips();
                }
                if (isMoreThanZero(aInt)) {
                    notifyUINumPlayAudio(aInt);
                }
                showJump(bean);
            }
        }
    }

    /**
     * The skip control is shown only for types PagerVersionHelper allows and only when isCanStop
     * is true. It is hidden again once playResource returns, so it is visible while the resource
     * plays.
     */
    private void showJump(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        String sstitleType = bean.getStitle_type();
        boolean canJumpAudio = PagerVersionHelper.canJump(sstitleType) && isCanStop();
        if (canJumpAudio) {
            notifyUICanJumpAudio(PagerVersionHelper.getDesc(sstitleType), bean);
        }
        playResource(bean);
        if (canJumpAudio) {
            notifyUIHideJumpAudio();
        }
    }

    /**
     * An audio URL wins over video. Audio blocks inside doPlayAudioWithUrl; video is started
     * through the UI, and the thread then blocks until releaseVideoLatch.
     */
    private void playResource(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        String audioUrl = bean.getAudio_url();
        boolean isHaveAudioUrl = !TextUtils.isEmpty(audioUrl) && !TextUtils.equals("false", audioUrl);
        if (isHaveAudioUrl) { //播放音频
            doPlayAudioWithUrl(audioUrl);
        } else {//播放视频
            playVideo(bean);
            awaitThreadWithVideo();
        }
    }

    /**
     * 播放当前url 地址
     *
     * @param url
     */
    private void doPlayAudioWithUrl(String url) {

        // Blocks the calling thread until the player reports completion or an error; if neither is
        // reported, the thread keeps waiting. If PagerVersionHelper.getFilePath throws, the
        // original URL is played.
        LogUtils.error("doPlayAudioWithUrl: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            url = PagerVersionHelper.getFilePath(url);
        } catch (Exception ignored) {
        }
        LogUtils.error("doPlayAudioWithUrl play: " + url);
        // A fresh one-shot latch per call, so each clip waits only for its own end.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ijkAudioRecorder = IJKAudioRecorder.getInstance();
        ijkAudioRecorder.onPlay(true, url);
        ijkAudioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                countDownLatch.countDown();
                AppLogger.debug("TAG", "audioPlayComplete: " + Thread.currentThread().getName());
            }

            @Override
            public void audioUrlDuration(long duration) {

            }

            @Override

            public void audioPlayError() {
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
            // The callback is unregistered only after the wait returns normally; on interruption
            // it stays registered.
            ijkAudioRecorder.unregist();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLogger.debug("TAG", "audioPlayComplete: sleep    ");
    }


    /**
     * Runs one answer step on the exam thread. For a spoken answer it plays the start cue, clears
     * the ids and the evaluation latch, replays any video, starts wav recording and lets the UI
     * show the answer time. When that call returns, it stops recording, plays the stop cue and
     * shows the submit controls. Without isCanStop it then submits straight away; with it, the
     * submit is left to the user while the exam thread waits in awaitThreadWithAudio. A non-audio
     * answer plays a ding and submits the page's answers without evaluation.
     */
    private void notifyAnswerTime(boolean isbAudio, double time, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (!isAttached()) {
            return;
        }
        // Cleared so an error from the previous recording does not stop this one; startRecord's
        // own errors set it again.
        recordErrorCode = 0;
        long start = 0;
        if (isbAudio) {
            // Remembered for submitWithEval, the redo flow and error reports, which may run after
            // the exam thread has moved on.
            tempStorageBean = bean;
            //播放 开始录音的声音
            playStartAudio();
            resetRequestId();

            // 防止提交的时候 返回了上一道 的result。
            initCountDownLatch();

            if (!TextUtils.isEmpty(bean.getVideo_url())) {
                // 停止当前视频
                stopCurrentVideo();
                playVideo(bean);
            }

            start = System.currentTimeMillis();
            // An exit during the start cue ends the step here, before recording starts, after
            // logging the interruption.
            if (isExitMockExam) {
                args.clear();
                args.clear();
                args.put("result_id", mResultId);
                args.put("paper_id", bean.getPaper_id());
                args.put("paper_category", mCategory);
                args.put("content_id", bean.getId());
                args.put("desc", "录音过程前，用户退出");
                AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-InterruptRecord", args);
                AppLogger.info(TAG, "录音前 ，用户退出 .....");
                return;
            }
            args.clear();
            args.put("result_id", mResultId);
            args.put("paper_id", bean.getPaper_id());
            args.put("paper_category", mCategory);
            args.put("content_id", bean.getId());
            // The cast applies to time before the multiplication: 12.5 becomes 12 and is logged as
            // 12000.
            args.put("org_record_time", String.valueOf((int) time * 1000));
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-StartRecord", args);
            String audioPath = NativeConfigs.getMockExamRecordPath(BuildConfigs.getInstance().getApplication()) + getCustomAudioName();
            // Cleared before startRecord so only this recording's wavAudioPath callback can set
            // it.
            mWavPathReady = false;
            WavRecordUtil.getInstance().startRecord(audioPath);

        }

        if (!isAttached()) {
            return;
        }

        // The answer-time UI is drawn only when recording started without error. Either way,
        // stopping the video and the recording follows once this returns.
        if (recordErrorCode == 0) {
            mUiOption.drawUIAnswerTime(isbAudio, Math.ceil(time));
        }
        // 停止当前视频
        stopCurrentVideo();
        if (isExitMockExam) {
            args.clear();
            args.clear();
            args.put("result_id", mResultId);
            args.put("paper_id", bean.getPaper_id());
            args.put("paper_category", mCategory);
            args.put("content_id", bean.getId());
            args.put("desc", "录音过程中，用户退出");
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-InterruptRecord", args);
            AppLogger.info(TAG, "录音中 ，用户退出 .....");
            return;
        }

        if (isbAudio) {
            args.clear();
            args.put("result_id", mResultId);
            args.put("paper_id", bean.getPaper_id());
            args.put("paper_category", mCategory);
            args.put("content_id", bean.getId());
            // start is set just before startRecord, so the actual duration runs from that moment
            // to now.
            if (start != 0) {
                long delta = System.currentTimeMillis() - start;
                args.put("act_record_duration", String.valueOf(delta));
            }
            args.put("org_record_duration", String.valueOf((int) time * 1000));
            args.put("error", String.valueOf(recordErrorCode));
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-StopRecord", args);
            /* 立刻 停止录音 */
            WavRecordUtil.getInstance().stopRecord();

            // 播放停止录音的声音
            playStopAudio();

            notifyShowSubmitUI();
            notifyDrawRecordComplete();
            /**
             * 这里由于播放分子段落提交时候 判断是否能够滑动，不能的话就直接先提交了
             */
            if (!isCanStop()) {
                //等待录音等对应的 wav 文件。
                if (TextUtils.isEmpty(WavRecordUtil.getInstance().getLastRecordPath())) {
                    // Blocks the exam thread until the recorder's wavAudioPath callback notifies
                    // this monitor. The wait is skipped when a last record path is already set or
                    // the callback has already run.
                    synchronized (TPCorePresenter.class) {
                        try {
                            if (!mWavPathReady) {
                                TPCorePresenter.class.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A recorder error throws here so the exam walk catches it and ends; without an
                // error, the evaluated submit runs on this same thread.
                if (recordErrorCode == 0) {
                    submitWithEval();
                } else {
                    throw new IllegalStateException(" 录音异常 ");
                }
            }
        } else {

            // The ding blocks until it finishes; then the page's answers are submitted with a
            // screenshot and without evaluation.
            playDingAudio();
            submitWithQueueCompat(false, bean);
        }
    }

    /**
     * 播放 开始录音文件
     */
    private void playStartAudio() {
        playAudio("startrecord.mp3");
    }

    /**
     * 播放 结束录音文件
     */
    private void playStopAudio() {
        playAudio("stoprecord.mp3");
    }

    /**
     * 播放 叮当文件
     */
    private void playDingAudio() {
        playAudio("ding.mp3");
    }

    /**
     * 播放 对应的 文件。
     *
     * @param name
     */
    private void playAudio(String name) {
        // Cue files sit under the UI's native cache folder; once detached, only the bare file name
        // remains.
        String dingAudioPath = getNativeCachePath() + name;
        if (!TextUtils.isEmpty(dingAudioPath)) {
            doPlayAudioWithUrl(dingAudioPath);
        }
    }

    /**
     * 停止录音
     */
    private void doStopRecordAudio() {
        mTpEngineManager.stopRecord();
    }

    /**
     * The name is the MD5 of the current time joined to a random number in [500, 1000), plus
     * ".wav"; the random part separates names made within the same time unit.
     */
    private String getCustomAudioName() {
        //一般用当前日期 加上随机数
        String uuid = FileUtil.getMd5(TimeUtil.getNow()
                + String.valueOf(Math.random() * (999 - 500 + 1) + 500)) + ".wav";
        return uuid;
    }

    /**
     * Fetches the user settings and stores the student id, which doStartRecordAudio needs before
     * evaluation. With a null latch it makes its own and blocks the caller until a student id
     * arrives. With the caller's latch it returns at once and the caller waits. On failure or a
     * missing id this method does not count the latch down; it passes it to drawUINoUserInfo.
     */
    public void ensureUserInfoExist(final CountDownLatchWithTag countDownLatchWithTag) {
        Map<String, String> headers = new HashMap<>();
        headers.put("access-token", BuildConfigs.getInstance().getAccessToken());
        final boolean latch = (countDownLatchWithTag == null);
        final CountDownLatchWithTag finalInstance = (latch ? CountDownLatchWithTag.instance(1) : countDownLatchWithTag);
        // Called without an attach check, so a view must be attached here.
        mUiOption.drawUIGettingPrepareInfo();
        // 请求数据
        MoldTestRSManager.getInstance().requestUserInfo(headers)
                .subscribe(new Observer<BaseEntity<UserInfoSettingEntity>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> baseEntity) {
                        if (!isAttached()) {
                            return;
                        }
                        mUiOption.drawUIGettingPrepareOver();
                        UserInfoSettingEntity entity = baseEntity.data;
                        if (entity != null && !TextUtils.isEmpty(entity.studentId)) {
                            String studentId = entity.studentId;
                            UserInfoConfigs.getInstance().setStudentId(studentId);
                            finalInstance.tag = studentId;
                            finalInstance.countDown();
                        } else {
                            mUiOption.drawUINoUserInfo(finalInstance, "获取准备信息失败");


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isAttached()) {
                            return;
                        }
                        mUiOption.drawUIGettingPrepareOver();
                        mUiOption.drawUINoUserInfo(finalInstance, "获取准备信息失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        if (latch) {
            try {
                finalInstance.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //  等待题目 考试结果

    /**
     * 双板块等待音频结束，就不需要等待 测试结束了
     */
    private void awaitThreadWithAudio(TestPaperV1Entity.DataBean.PaperPageListBean bean) throws InterruptedException {
        //题型 是否是朗读题型、有声 、答案时间大于0

        if (TextUtils.equals("3", bean.getStitle_type()) && isAudio(bean.getIs_audio()) && isMoreThanZero(formatDoubleSafe(bean.getAnswer_time())) && isCanStop()) {
            // Waits only after a type "3" spoken answer with a positive answer_time when the user
            // submits by hand. The latch is made here, and releaseAudioLatch opens it after the
            // submit, the hand-off to the queue or deAttach.
            mCountDownLatch2 = new CountDownLatch(1);
            mCountDownLatch2.await();
            AppLogger.error(TAG, "mCountDownLatch2 end");
        }
    }

    private void awaitThreadWithVideo() {
        try {
            // Made fresh for each video; releaseVideoLatch opens it.
            mCountDownLatch3 = new CountDownLatch(1);
            mCountDownLatch3.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * After an item that is not the exam's last answer, the next page starts only when the item is
     * last on its page; otherwise the walk goes on to the next item. On the exam's last answer,
     * the finish screen shows when the upload queue is empty, and the queue progress view shows
     * otherwise.
     */
    private void performNextPaper(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (!isLastPaper(bean)) {
            if (!hasMoreQuestionForNextPager(bean)) {
                nextPaper();
            }
        } else {
            boolean emptyQueue = mEvalHelper.isEmptyQueue();
            if (emptyQueue) {
                notifySubmitComplete();
            } else {
                notifyEvalQueueSubmitting();
            }
        }
    }

    /**
     * True on the last page when no later item there still needs an answer; trailing play-only
     * items do not count.
     */
    private boolean isLastPaper(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        return mCurrentPaper == mPaperSize - 1 && !hasMoreQuestionForSubmit(bean);
    }

    /**
     * 当前题目后面是否还有需要作答的题
     */
    private boolean hasMoreQuestionForSubmit(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // indexOf gives -1 for an item not on the page, so the scan then starts at 0 and covers
        // the whole page.
        List<TestPaperV1Entity.DataBean.PaperPageListBean> data = getFilterDisplayList();
        int index = data.indexOf(bean) + 1;
        int dataSize = data.size();
        if (index < dataSize) {
            for (int i = index; i < dataSize; i++) {
                TestPaperV1Entity.DataBean.PaperPageListBean tempBean = data.get(i);
                List<String> orderTimes = tempBean.getOrder_time();
                if (ListUtils.isNotEmpty(orderTimes)) {
                    for (String orderTime : orderTimes) {
                        if (TextUtils.equals(orderTime, "answer_time")) {
                            return true;
                        }
                    }

                } else {
                    if (isMoreThanZero(formatDoubleSafe(tempBean.getAnswer_time()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 当前题目后面是否还有题
     */
    private boolean hasMoreQuestionForNextPager(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // On a 4-item page, index 2 gives 3 < 4 and true; index 3 gives 4 and false.
        List<TestPaperV1Entity.DataBean.PaperPageListBean> data = getFilterDisplayList();
        int index = data.indexOf(bean) + 1;
        return index < data.size();
    }

    public void nextPaper() {
        // The index changes before startExam checks its range, so stepping past either end leaves
        // mCurrentPaper out of range and draws nothing. The one-second countdown is not in the
        // container, so it keeps running across pages.
        mCurrentPaper++;
        // Playback is stopped and the page lifetime disposed so loops still running for the old
        // page break; then the ids are cleared before the new page starts.
        pausePlayer();
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }

    /**
     * Mirrors nextPaper one page back; from page 0 the index becomes -1 and startExam draws
     * nothing.
     */
    public void prePaper() {
        mCurrentPaper--;
        pausePlayer();
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }

    private void pausePlayer() {
        if (ijkAudioRecorder != null) {
            ijkAudioRecorder.pausePlaying();
        }
    }

    /**
     * Clears the three evaluation ids but keeps mCurrentTokenId.
     */
    private void resetRequestId() {
        mCurrentRequestId = "";
        mCurrentRecordId = "";
        mCurrentConnectId = "";
    }

    /**
     * Restarts the current page from its first item with a fresh page lifetime; doStartExamRx
     * disposes the running walk.
     */
    public void reStartExam() {
        mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
        resetRequestId();
        startExam();
    }


    /**
     * Manual submit: refused with a toast unless some choice is selected. Playback stops, then the
     * executor submits the page's answers with the last item as anchor and advances or finishes.
     */
    public void submitWithManual() {
        boolean isChooseAnswer = isChooseAnswer();
        if (!isChooseAnswer) {
            ToastUtils.showCenterToast("请先选择答案");
            return;
        }

        stopCurrentAudio();

        mExecutorService.execute(() -> {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
            // The last item is used so isLastPaper and the index range cover the whole page; on an
            // empty page the index is -1 and get throws.
            TestPaperV1Entity.DataBean.PaperPageListBean bean = filterDisplayList.get(filterDisplayList.size() - 1);
            submitWithQueueCompat(false, bean);
            performNextPaper(bean);
        });
    }

    /**
     * True as soon as any select entity on the page has a selected item. Other display objects are
     * skipped, so a page with no select entity never passes.
     */
    private boolean isChooseAnswer() {
        boolean isChooseAnswer = false;
        if (lists != null) {
            for (Object object : lists) {
                if (object instanceof SSTypeQuestionSelectEntity) {
                    SSTypeQuestionSelectEntity selectEntity = (SSTypeQuestionSelectEntity) object;
                    for (ChoiceItemEntity itemEntity : selectEntity.mChoiceEntities.choiceItems) {
                        if (itemEntity.isSelect) {
                            isChooseAnswer = true;
                            break;
                        }
                    }
                }
            }
        }
        return isChooseAnswer;
    }

    /**
     * 立即停止当前音频
     */
    public void stopCurrentAudio() {
        // Does nothing when there is no player or it is idle.
        if (ijkAudioRecorder != null && ijkAudioRecorder.isPlaying()) {
            ijkAudioRecorder.stopWithEndCallBack();
        }
    }

    /**
     * The current page's items; every index exchanged with the UI is relative to this list.
     */
    private List<TestPaperV1Entity.DataBean.PaperPageListBean> getFilterDisplayList() {
        return mPaperPageList.get(mCurrentPaper);
    }

    /**
     * Submits the answers, or queues them while earlier uploads are still pending, so order is
     * kept. afterEval false means no evaluation came first: a screenshot of the top activity is
     * saved and the answer range starts at 0. In the queued path the three evaluation ids travel
     * with the task, and the audio latch is released at once because the item is handed off.
     */
    private void submitWithQueueCompat(boolean afterEval, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (!isAttached()) {
            return;
        }
        if (!afterEval) {
            // 截屏
            String shotScreenPicPath = mShotScreenPicPath + System.currentTimeMillis() + ".jpg";
            ShotScreenUtils.screenShot(ActivityManager.getInstance().getTopActivity(), shotScreenPicPath);
        }
        //是否有未完成的评测任务
        if (mEvalHelper.isEmptyQueue()) {
            doSubmitQuestionsWithPaper(afterEval, bean);
        } else {
            boolean lastPaper = isLastPaper(bean);
            /* 获取当前道题 在对应的列表的中的索引,获取 用于在滑动列表中 禁止提交 */
            List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
            int currentIndex = filterDisplayList.indexOf(bean);
            if (currentIndex == -1) {
                return;
            }
            // 获取下一道需要答题的题目索引 即： 现在答完当前这道题 然后要跳到哪道题上去继续作答
            int changeCurrentIndex = getNextQuestionIndex(bean);
            // 获取当前答题的索引 即： 现在正在答完这道题，哪一道是最后一个需要被禁止的题目索引
            if (isCurrentQuestion(bean)) {
                if (currentIndex >= filterDisplayList.size()) {
                    changeCurrentIndex = currentIndex;
                    currentIndex = currentIndex - 1;
                } else {
                    changeCurrentIndex = currentIndex;
                }
            }
            // Example: the bean is at index 2 and the next answer item is at 4. A type "3" bean
            // after evaluation gives the range (2, 2); a bean of another type without evaluation
            // gives (0, 4).
            if (!afterEval) {
                currentIndex = 0;
            }
            if (!isAttached()) {
                return;
            }

            Map<String, String> answerOfQuestion = mUiOption.getAnswerOfQuestion(currentIndex, changeCurrentIndex);
            args.clear();
            args.put("task_id", mTaskId);
            args.put("request_id", mCurrentTokenId);
            args.put("result_id", mResultId);
            if (answerOfQuestion != null && answerOfQuestion.size() > 0) {
                StringBuilder content_id = new StringBuilder();
                StringBuilder answer = new StringBuilder();
                // The map holds two entries per answer, answers[i][problem_id] and
                // answers[i][result], so size/2 is the answer count. Four entries give ids "p0|p1"
                // and results "r0|r1" once the trailing bar is removed.
                for (int ix = 0; ix < answerOfQuestion.size() / 2; ix++) {
                    String problem_id = answerOfQuestion.get("answers[" + ix + "][problem_id]");
                    String result = answerOfQuestion.get("answers[" + ix + "][result]");
                    content_id.append(problem_id);
                    content_id.append("|");
                    answer.append(result);
                    answer.append("|");
                }
                args.put("content_id", content_id.length() > 0 ? content_id.deleteCharAt(content_id.length() - 1).toString() : "");
                args.put("answer", answer.length() > 0 ? answer.deleteCharAt(answer.length() - 1).toString() : "");
            }
            args.put("desc", "插入提交队列");
            AnalyticsTracker.trackEvent("SubmitTask", args);
            // completed is "1" only for the exam's last answer and "-1" otherwise.
            String completed = isLastPaper(bean) ? "1" : "-1";
            EvalHelper.EvalParamsEntity mEvalParamsEntity = EvalHelper.EvalParamsEntity.createSubmitTask(answerOfQuestion
                    , String.valueOf(mCurrentTime)
                    , completed
                    , mTaskId
                    , mResultId
                    , mCurrentRequestId
                    , mCurrentConnectId
                    , mCurrentRecordId);
            mEvalParamsEntity.setLastQuestion(lastPaper);
            mEvalHelper.addEvalRunnable(mEvalParamsEntity);
            releaseAudioLatch();
        }
    }

    /**
     * Posts the answers to the exam service and blocks the calling thread until the reply handler
     * releases the latch. On success the answered range is locked, code 3002 is kept for the
     * finish dialog and the ids are cleared. On any error except 3001, the same answers are queued
     * for retry and the walk continues as if they were submitted.
     */
    private void doSubmitQuestionsWithPaper(boolean afterEval, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (!isAttached()) {
            return;
        }
        /* 获取当前道题 在对应的列表的中的索引,获取 用于在滑动列表中 禁止提交 */
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int currentIndex = filterDisplayList.indexOf(bean);
        if (currentIndex == -1) {
            return;
        }
        // 获取下一道需要答题的题目索引 即： 现在答完当前这道题 然后要跳到哪道题上去继续作答
        int changeCurrentIndex = getNextQuestionIndex(bean);
        // 获取当前答题的索引 即： 现在正在答完这道题，哪一道是最后一个需要被禁止的题目索引
        if (isCurrentQuestion(bean)) {
            if (currentIndex >= filterDisplayList.size()) {
                changeCurrentIndex = currentIndex;
                currentIndex = currentIndex - 1;
            } else {
                changeCurrentIndex = currentIndex;
            }
        }
        if (!afterEval) {
            currentIndex = 0;
        }
        Map<String, String> answerOfQuestion = mUiOption.getAnswerOfQuestion(currentIndex, changeCurrentIndex);
        // 数据准备
        mUiOption.drawUIPaperSubmitting();
        String completed = isLastPaper(bean) ? "1" : "-1";
        // Time and the completion flag are captured now, so a queued retry in onError uses the
        // values from submit time.
        String time = String.valueOf(mCurrentTime);
        String requestId = mCurrentRequestId;
        String recordId = mCurrentRecordId;
        String connectionId = mCurrentConnectId;
        AppLogger.error(TAG, "doSubmitQuestionsWithPaper: requestId " + requestId + "  recordId " + recordId + "  connectionId  " + connectionId + " TaskId" + mTaskId + " " + answerOfQuestion.toString());
        int finalChangeCurrentIndex = changeCurrentIndex;
        int finalCurrentIndex = currentIndex;
        Map<String, String> headers = new HashMap<>();
        headers.put("access-token", BuildConfigs.getInstance().getAccessToken());
        headers.put("task_id", mTaskId);
        headers.put("time", time);
        headers.put("completed", completed);
        headers.put("request_id", mCurrentTokenId);
        headers.put("record_id", recordId);
        headers.put("connection_id", connectionId);
        headers.put("result_id", mResultId);
        args.clear();
        args.put("task_id", mTaskId);
        args.put("request_id", requestId);
        args.put("result_id", mResultId);
        if (answerOfQuestion != null && answerOfQuestion.size() > 0) {
            StringBuilder content_id = new StringBuilder();
            StringBuilder answer = new StringBuilder();
            for (int ix = 0; ix < answerOfQuestion.size() / 2; ix++) {
                String problem_id = answerOfQuestion.get("answers[" + ix + "][problem_id]");
                String result = answerOfQuestion.get("answers[" + ix + "][result]");
                content_id.append(problem_id);
                content_id.append("|");
                answer.append(result);
                answer.append("|");
            }
            args.put("content_id", content_id.length() > 0 ? content_id.deleteCharAt(content_id.length() - 1).toString() : "");
            args.put("answer", answer.length() > 0 ? answer.deleteCharAt(answer.length() - 1).toString() : "");
        }
        args.put("desc", "直接提交提答案");
        AnalyticsTracker.trackEvent("SubmitTask", args);
        String appMemo = BuildConfigs.getInstance().getAppMemo();
        // app_memo is sent only with the final submit.
        if (!TextUtils.isEmpty(appMemo) && TextUtils.equals("1", completed)) {
            headers.put("app_memo", appMemo);
        }
        // The calling thread waits below until onNext or onError counts this latch down; after a
        // 3001 reply (the deleted-work dialog only closes the screen) deAttach does.
        CountDownLatchWithTag submitWithCountDownLatch = new CountDownLatchWithTag(1);
        mSubmitLatch = submitWithCountDownLatch;
        Api.instance().getMockExamService().startTestTask(headers, answerOfQuestion)
                .subscribe(new XSObserver<BaseEntity<String>>() {

                    @Override
                    public void onNext(BaseEntity<String> entity) {
                        // Detached: only the waiting thread is released, with no UI or state
                        // change.
                        if (!isAttached()) {
                            submitWithCountDownLatch.countDown();
                            return;
                        }
                        args.clear();
                        if (answerOfQuestion != null && answerOfQuestion.size() > 0) {
                            StringBuilder content_id = new StringBuilder();
                            StringBuilder answer = new StringBuilder();
                            for (int ix = 0; ix < answerOfQuestion.size() / 2; ix++) {
                                String problem_id = answerOfQuestion.get("answers[" + ix + "][problem_id]");
                                String result = answerOfQuestion.get("answers[" + ix + "][result]");
                                content_id.append(problem_id);
                                content_id.append("|");
                                answer.append(result);
                                answer.append("|");
                            }
                            args.put("content_id", content_id.length() > 0 ? content_id.deleteCharAt(content_id.length() - 1).toString() : "");
                            args.put("answer", answer.length() > 0 ? answer.deleteCharAt(answer.length() - 1).toString() : "");
                        }
                        args.put("task_id", mTaskId);
                        args.put("request_id", mCurrentTokenId);
                        args.put("result_id", mResultId);
                        args.put("status", entity.status);
                        args.put("code", entity.code);
                        AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-SubmitTask", args);
                        mUiOption.disableEdit(finalCurrentIndex, finalChangeCurrentIndex);
                        // 3002 is kept for notifySubmitComplete.
                        if (XSNumberFormatUtils.stringFormatInt(entity.code) == 3002) {
                            mCode = 3002;
                        }

                        // For the exam's last answer, performNextPaper handles the completion UI.
                        if (!isLastPaper(bean)) {
                            mUiOption.drawUIPaperSubmitCompleted();
                        }
                        resetRequestId();
                        // The submitting thread is released first, then the exam thread waiting
                        // after a spoken answer.
                        submitWithCountDownLatch.countDown();
                        releaseAudioLatch();
                    }

                    @Override
                    public void onError(Throwable e) {
                        int code = -1;
                        String state = "-1000";
                        /* 异常 code 不是 3001 时 全部 加入队列 */
                        AppLogger.error(TAG, "doSubmitQuestionsWithPaper: " + e.getMessage());
                        boolean isAttached = isAttached();
                        if (isAttached) {
                            // 3001 shows the dialog and leaves the latch closed; every other error
                            // is queued.
                            if (e instanceof XSServerException && ((XSServerException) e).code == 3001) {
                                XSServerException exception = (XSServerException) e;
                                code = exception.code;
                                state = exception.msg;
                                //禁止 再次提交 显示 dialog
                                mUiOption.showWorkDeleteDialog();
                            } else {
                                mUiOption.disableEdit(finalCurrentIndex, finalChangeCurrentIndex);
                                boolean isLastQuestion = isLastPaper(bean);
                                // Uses the captured time and flag with the current evaluation ids;
                                // resetRequestId runs afterwards, so the task keeps those ids.
                                EvalHelper.EvalParamsEntity mEvalParamsEntity = EvalHelper.EvalParamsEntity.createSubmitTask(answerOfQuestion
                                        , time
                                        , completed
                                        , mTaskId
                                        , mResultId
                                        , mCurrentRequestId
                                        , mCurrentConnectId
                                        , mCurrentRecordId);
                                mEvalParamsEntity.setLastQuestion(isLastQuestion);
                                mEvalHelper.addEvalRunnable(mEvalParamsEntity);
                                if (!isLastQuestion) {
                                    mUiOption.drawUIPaperSubmitCompleted();
                                }
                                resetRequestId();
                                submitWithCountDownLatch.countDown();
                                releaseAudioLatch();
                                state = "分段提交答案异常";
                            }
                        } else {
                            submitWithCountDownLatch.countDown();
                        }
                        //报错 是 解除锁 耗时操作放在后面
                        args.clear();
                        args.put("task_id", mTaskId);
                        args.put("request_id", requestId);
                        args.put("result_id", mResultId);
                        args.put("content_id", bean.getId());
                        args.put("code", String.valueOf(code));
                        args.put("status", state);
                        AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-SubmitTask", args);
                    }
                });
        try {
            submitWithCountDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppLogger.error(TAG, "doSubmitQuestionsWithPaper: over");
    }

    /**
     * Index of the next item after bean that needs an answer: one whose order_time lists
     * "answer_time" or, with no order_time, whose answer_time is positive. With none, it is the
     * page's last index. Example: on a 5-item page with bean at 1 and item 3 the first answer
     * item, 3; with no answer item after it, 4.
     */
    private int getNextQuestionIndex(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> data = getFilterDisplayList();
        int index = data.indexOf(bean) + 1;
        int dataSize = data.size();
        if (index < dataSize) {
            for (int i = index; i < dataSize; i++) {
                TestPaperV1Entity.DataBean.PaperPageListBean tempBean = data.get(i);
                List<String> orderTimes = tempBean.getOrder_time();

                if (ListUtils.isNotEmpty(orderTimes)) {
                    for (String orderTime : orderTimes) {
                        if (TextUtils.equals(orderTime, "answer_time")) {
                            return i == -1 ? data.size() - 1 : i;
                        }
                    }

                } else {
                    if (isMoreThanZero(formatDoubleSafe(tempBean.getAnswer_time()))) {
                        return i == -1 ? data.size() - 1 : i;
                    }
                }
            }
        }
        index = -1;
        return index == -1 ? data.size() - 1 : index;
    }

    /**
     * Only stitle type "3" items are treated as single-item ranges in the index logic.
     */
    private boolean isCurrentQuestion(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        return TextUtils.equals(bean.getStitle_type(), "3");
    }

    /**
     * Counts down once and drops the reference, so later calls do nothing until a new latch is
     * made.
     */
    private void releaseAudioLatch() {
        if (mCountDownLatch2 != null && mCountDownLatch2.getCount() > 0) {
            mCountDownLatch2.countDown();
            mCountDownLatch2 = null;
        }
    }

    /**
     * 再次作答
     */
    public void againtAnswer(String force) {
        // Redo of the last spoken answer, run on the executor after playback stops. The error code
        // is logged with force and then cleared. When the page has at most one spoken type "3"
        // item, or the redo item is the first of several, the whole page walk restarts; otherwise
        // only that item's steps run again on the executor thread.
        stopCurrentAudio();
        mExecutorService.execute(() -> {
            //隐藏 提交 UI
            notifyHideSubmitUI();
            if (tempStorageBean != null) {
                args.clear();
                args.put("current_paper", String.valueOf(mCurrentPaper));
                args.put("force", force);
                args.put("result_id", mResultId);
                args.put("task_id", mTaskId);
                args.put("paper_id", tempStorageBean.getPaper_id());
                args.put("content_id", tempStorageBean.getId());
                args.put("paper_category", mCategory);
                args.put("error_code", String.valueOf(recordErrorCode));
                AnalyticsTracker.trackEvent("Redo", args);
                recordErrorCode = 0;
                if (isJustOneAudio() || isFirstAudioOfMultipleOnPager()) {
                    doStartExamRx(mCurrentPaper);
                } else {
                    if (ListUtils.isNotEmpty(tempStorageBean.getOrder_time())) {
                        try {
                            examWithOrderTime(tempStorageBean);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            submitWithEval();
                            AppLogger.debug(TAG, "TpCorePresenter  1197 行  这里 抛异常是为了 强行中断流程" + e.getMessage());
                        }
                    } else {
                        try {
                            examWithNoOrderTime(tempStorageBean);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            submitWithEval();
                            AppLogger.debug(TAG, "TpCorePresenter  1204 行  这里 抛异常是为了 强行中断流程" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * True when the page has fewer than two type "3" items with is_audio 1, including none;
     * returns false as soon as the second one is found.
     */
    private boolean isJustOneAudio() {
        int audioNum = 0;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> data = mPaperPageList.get(mCurrentPaper);
        for (TestPaperV1Entity.DataBean.PaperPageListBean beansData : data) {
            if (!TextUtils.equals("3", beansData.getStitle_type())) {
                continue;
            }
            if (beansData.getIs_audio() == 1) {
                ++audioNum;
            }
            if (audioNum >= 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when tempStorageBean is the first type "3" item on the page; false when the page has
     * none or nothing was recorded yet.
     */
    private boolean isFirstAudioOfMultipleOnPager() {
        boolean isFirstQuestion = false;
        String questionId = "";
        List<TestPaperV1Entity.DataBean.PaperPageListBean> data = mPaperPageList.get(mCurrentPaper);
        for (TestPaperV1Entity.DataBean.PaperPageListBean beansData : data) {
            if (TextUtils.equals("3", beansData.getStitle_type())) {
                questionId = beansData.getId();
                break;
            }
        }
        if (tempStorageBean != null) {
            isFirstQuestion = TextUtils.equals(questionId, tempStorageBean.getId());
        }
        return isFirstQuestion;
    }

    /**
     * Runs the evaluated submit on the executor so its blocking waits stay off the caller's
     * thread.
     */
    public void submitEval() {
        mExecutorService.execute(this::submitWithEval);
    }


    /**
     * Evaluated submit of tempStorageBean. It waits for the wav file and stops with the UI's error
     * tips on a recorder error or an "error" record path. Otherwise it posts the file to the V2
     * engine and waits for the ids before submitting. isEvalError is cleared first so an earlier
     * dropped evaluation does not drop this one. Nothing happens before any spoken answer was
     * recorded.
     */
    public void submitWithEval() {
        AnalyticsTracker.trackAction("Start_Submit");
        stopCurrentAudio();
        isEvalError = false;
        notifyHideSubmitUI();

        if (tempStorageBean != null) {
            //等待录音等对应的 wav 文件。
            if (TextUtils.isEmpty(WavRecordUtil.getInstance().getLastRecordPath())) {
                // The submit thread waits here for the wav file in the same way as the timed flow,
                // and only when no last record path is set yet and the callback has not run.
                synchronized (TPCorePresenter.class) {
                    try {
                        if (!mWavPathReady) {
                            TPCorePresenter.class.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            AppLogger.debug(TAG, " lastAudioPath   " + WavRecordUtil.getInstance().getLastRecordPath());
            // The length is measured before the error checks, so both the error report and the
            // submit log carry it.
            int length = WavRecordUtil.getInstance().audioReactLength(WavRecordUtil.getInstance().getLastRecordPath());

            if (recordErrorCode != 0 || WavRecordUtil.getInstance().getLastRecordPath().equals("error")) {
                args.clear();
                args.put("task_id", mTaskId);
                args.put("result_id", mResultId);
                args.put("paper_id", tempStorageBean.getPaper_id());
                args.put("paper_category", mCategory);
                args.put("record_code", String.valueOf(recordErrorCode));
                args.put("record_length", String.valueOf(length));
                args.put("content_id", tempStorageBean.getId());
                AnalyticsTracker.trackAction("End_Submit");
            }

            if (recordErrorCode != 0) {
                mUiOption.showRecordErrorTips(recordErrorCode, length);
                return;
            }

            if (WavRecordUtil.getInstance().getLastRecordPath().equals("error")) {
                mUiOption.showRecordErrorTips(70023, 0);
                return;
            }

            args.clear();
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            args.put("paper_id", tempStorageBean.getPaper_id());
            args.put("paper_category", mCategory);
            args.put("record_length", String.valueOf(length));
            args.put("content_id", tempStorageBean.getId());
            AnalyticsTracker.trackEvent("Submit", args);
            // false selects the V2 engine, which posts the recorded wav instead of recording
            // again.
            doStartRecordAudio(tempStorageBean, false);
            waitResultAndSubmitAnswer(tempStorageBean);
        }
    }

    /**
     * Skips the wav wait and the error checks and submits tempStorageBean with the given code and
     * length logged; tempStorageBean must already be set.
     */
    public void submitWithEval(int errorCode, int length) {
        mExecutorService.execute(() -> {
            args.clear();
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            args.put("paper_id", tempStorageBean.getPaper_id());
            args.put("paper_category", mCategory);
            args.put("record_code", String.valueOf(errorCode));
            args.put("record_length", String.valueOf(length));
            args.put("content_id", tempStorageBean.getId());
            AnalyticsTracker.trackEvent("Submit", args);
            doStartRecordAudio(tempStorageBean, false);
            waitResultAndSubmitAnswer(tempStorageBean);
        });
    }

    /**
     * Starts evaluation for the first type "3" item at or after bean on the page. Returns false
     * and starts nothing when there is no such item or no student id is stored. bRecored true
     * starts live recording on the V1 engine; false sends the last wav to the V2 engine. The
     * outcome arrives in onPostAudioFileSuccess, onPostAudioFileFailed, onResult or onEnd.
     */
    private boolean doStartRecordAudio(TestPaperV1Entity.DataBean.PaperPageListBean bean, boolean bRecored) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int currentIndex = filterDisplayList.indexOf(bean);
        int dataSize = filterDisplayList.size();
        TestPaperV1Entity.DataBean.PaperPageListBean tempBean = null;
        // 从当前题开始 找到第一道 朗读题
        for (int i = currentIndex; i < dataSize; i++) {
            TestPaperV1Entity.DataBean.PaperPageListBean candidate = ListUtils.isValidIndex(filterDisplayList, i) ? filterDisplayList.get(i) : null;
            if (candidate == null) {
                continue;
            }
            if (TextUtils.equals(candidate.getStitle_type(), "3")) {
                tempBean = candidate;
                break;
            }
        }
        if (tempBean == null) {
            return false;
        } else {
            AppLogger.error(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + tempBean.getId());
            JSONObject paramsJo = SSoundUtils.galneRexRequestParams1(mResultId, mTaskId, mPaperDetailData.getId(), tempBean);
            if (TextUtils.isEmpty(UserInfoConfigs.getInstance().getStudentId())) {
                return false;
            }
            if (bRecored) {
                mTpEngineManager.startRecordForConfig(paramsJo);
            } else {
                mTpEngineManagerV2.startWithPcmRecordForConfig(paramsJo, WavRecordUtil.getInstance().getLastRecordPath());
            }
            return true;
        }
    }

    @Override
    public void onEnd(String requestId, int code, String msg) {
        // A non-zero code is logged with the recorded file and its length, using the wav
        // recorder's path first and the engine's path as fallback. Code 0 does nothing here.
        if (code != 0) {
            // 评测 结果上报
            args.clear();
            String lastAudioPath;
            args.put("error", String.valueOf(code));
            args.put("err_msg", msg);
            args.put("is_reeval", "0");
            args.put("request_id", requestId);
            args.put("result_id", mResultId);
            args.put("paper_category", mCategory);
            if (TextUtils.isEmpty(WavRecordUtil.getInstance().getLastRecordPath())) {
                lastAudioPath = mTpEngineManager.getLastAudioPath();

            } else {
                lastAudioPath = WavRecordUtil.getInstance().getLastRecordPath();
            }
            args.put("audio_path", lastAudioPath);
            args.put("audio_duration", String.valueOf(WavRecordUtil.getInstance().audioReactLength(lastAudioPath)));
            if (tempStorageBean != null) {
                args.put("category", tempStorageBean.getCategory());
                args.put("paper_id", tempStorageBean.getPaper_id());
                args.put("content_id", tempStorageBean.getId());
            }
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-EndEvaluation", args);
        }

        AppLogger.error(TAG, "onEnd() called with: code = [" + code + "], msg = [" + msg + "]");
        // When attached, 70011 marks the evaluation as failed and starts a redo; any non-zero code
        // is stored on the latch with its message and releases the waiting thread.
        if (code != 0 && isAttached()) {
            if (code == 70011) {
                ToastUtils.showCenterLongToast("监测到应用推出后台导致录音失败，请确保持续作答。\n作答已经重新开始");
                isEvalError = true;
                // isEvalError is set before the latch opens, so the released waiter drops this
                // result instead of submitting it.
                againtAnswer("0");
            }
            mCountDownLatch.code = code;
            mCountDownLatch.tag = msg;
            mCountDownLatch.countDown();
        }
    }

    @Override
    public void onEvalTokenId(String tokenId) {
        AppLogger.debug(TAG, "onEvalTokenId   " + tokenId);
        // The token is sent as request_id in submit headers and analytics.
        mCurrentTokenId = tokenId;
        args.clear();
        args.put("request_id", tokenId);
        args.put("result_id", mResultId);
        args.put("paper_category", mCategory);
        args.put("is_reeval", "0");
        if (tempListBean != null) {
            args.put("category", tempListBean.getCategory());
            args.put("paper_id", tempListBean.getPaper_id());
            args.put("content_id", tempListBean.getId());
        }
        AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-StartEvaluation", args);
    }

    @Override
    public void onPostAudioFileSuccess(String mCurrentRequestId, String mCurrentConnectId, String mCurrentRecordId) {
        AppLogger.debug(TAG, "onPostAudioFileSuccess   " + mCurrentRequestId);
        args.clear();
        args.put("is_reeval", "0");
        args.put("success", "1");
        args.put("request_id", mCurrentRequestId);
        args.put("result_id", mResultId);
        args.put("paper_category", mCategory);
        if (tempListBean != null) {
            args.put("category", tempListBean.getCategory());
            args.put("paper_id", tempListBean.getPaper_id());
            args.put("content_id", tempListBean.getId());
        }
        AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-PostFile", args);
        // The parameters shadow the fields, hence this. for the assignments. The ids are reset,
        // all three are set, and code 0 opens the latch, so waitResultAndSubmitAnswer submits
        // directly.
        resetRequestId();
        this.mCurrentRequestId = mCurrentRequestId;
        this.mCurrentConnectId = mCurrentConnectId;
        this.mCurrentRecordId = mCurrentRecordId;
        mCountDownLatch.code = 0;
        mCountDownLatch.countDown();
    }

    /**
     * @param request_id 请求ID
     * @param code       错误码
     * @param msg        错误信息
     */
    @Override
    public void onPostAudioFileFailed(String request_id, int code, String msg) {
        // Leaves the ids empty and stores the error on the latch, so the waiter takes the
        // queue-and-retry path.
        AppLogger.debug(TAG, "onPostAudioFileFailed .... " + request_id + "   code  =  " + code + "   message =  " + msg);

        args.clear();
        String lastAudioPath;
        args.put("error", String.valueOf(code));
        args.put("err_msg", msg);
        args.put("request_id", request_id);
        args.put("result_id", mResultId);
        args.put("paper_category", mCategory);
        if (TextUtils.isEmpty(WavRecordUtil.getInstance().getLastRecordPath())) {
            lastAudioPath = mTpEngineManager.getLastAudioPath();

        } else {
            lastAudioPath = WavRecordUtil.getInstance().getLastRecordPath();
        }
        args.put("audio_path", lastAudioPath);
        args.put("audio_duration", String.valueOf(WavRecordUtil.getInstance().audioReactLength(lastAudioPath)));
        if (tempStorageBean != null) {
            args.put("category", tempStorageBean.getCategory());
            args.put("paper_id", tempStorageBean.getPaper_id());
            args.put("content_id", tempStorageBean.getId());
        }
        AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-PostFile", args);

        mCountDownLatch.code = code;
        mCountDownLatch.tag = msg;
        mCountDownLatch.countDown();
    }

    @Override
    public void onResult(JSONObject suc) {

        // The result is dropped when detached or after a 70011 redo. Otherwise request_id comes
        // from params.request, connect_id from params.app and recordId from the top level.
        // optString yields "" for a missing key, so any missing id sends the answer to the retry
        // queue. The latch opens with code 0 only when the result is kept.
        AppLogger.debug(TAG, "onResult 评测结果：" + suc);
        if (!isAttached()) {
            return;
        }
        // 清空 当前 三个值
        resetRequestId();
        if (isEvalError) {
            AppLogger.info(TAG, "waitResultAndSubmitAnswer2222: 拦截");
            return;
        }
        JSONObject params = suc.optJSONObject("params");
        if (params != null) {
            JSONObject request = params.optJSONObject("request");
            if (request != null) {
                mCurrentRequestId = request.optString("request_id");
            }
            JSONObject app = params.optJSONObject("app");
            if (app != null) {
                mCurrentConnectId = app.optString("connect_id");
            }
            args.clear();
            args.put("is_reeval", "0");
            args.put("success", "1");
            args.put("request_id", mCurrentRequestId);
            args.put("result_id", mResultId);
            args.put("paper_category", mCategory);
            if (tempListBean != null) {
                args.put("category", tempListBean.getCategory());
                args.put("paper_id", tempListBean.getPaper_id());
                args.put("content_id", tempListBean.getId());
            }
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Custom_Event_Exam-EndEvaluation", args);
        }
        mCurrentRecordId = suc.optString("recordId");
        mCountDownLatch.code = 0;
        mCountDownLatch.countDown();
    }

    // UT 曝光-完成答题
    public void exposeFinishAnswer() {
        // Exposure event for the finish view, with the current request id and item.
        args.clear();
        args.put("request_id", mCurrentRequestId);
        args.put("result_id", mResultId);
        args.put("paper_category", mCategory);
        if (tempListBean != null) {
            args.put("paper_id", tempListBean.getPaper_id());
            args.put("content_id", tempListBean.getId());
        }
        AnalyticsTracker.trackExposure("Page_ssExamAnswer", "Page_ssExamAnswer_Expose-FinishAnswer", args);
    }

    /**
     * 等待结果并使用成功结果提交答案
     */
    private void waitResultAndSubmitAnswer(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // Waits up to 50 seconds while the latch code is still -1; the callbacks set it to 0 or to
        // their error before counting down. A redo then drops everything. With all three ids
        // present, the answer is submitted with afterEval true. Otherwise the recorded wav, its
        // eval parameters and the answers are queued so EvalHelper retries the upload and submit,
        // and the exam thread is released.
        if (mCountDownLatch.code == -1) {
            if (!isAttached()) {
                return;
            }
            notifyAudioEvaluating();
            try {
                // A timeout just continues; empty ids then lead to the queue path.
                mCountDownLatch.await(50, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isAttached()) {
                return;
            }
            notifyAudioEvaluateComplete();
        }
        if (isEvalError) {
            AppLogger.info(TAG, "waitResultAndSubmitAnswer111: 拦截");
            return;
        }
        if (!TextUtils.isEmpty(mCurrentRequestId) && !TextUtils.isEmpty(mCurrentRecordId) && !TextUtils.isEmpty(mCurrentConnectId)) {
            submitWithQueueCompat(true, bean);
        } else {
            args.clear();
            args.put("task_id", mTaskId);
            args.put("result_id", mResultId);
            if (tempListBean != null) {
                args.put("content_id", tempListBean.getId());
                args.put("paper_id", tempListBean.getPaper_id());
            }
            args.put("paper_category", mCategory);
            args.put("request_id", mCurrentTokenId);
            AnalyticsTracker.trackPageEvent("Page_ssExamAnswer", "Page_ssExamAnswer_Expose-UploadFailed", args);
            boolean isAttached = isAttached();
            if (isAttached) {
                // 加入评测队列 重试上传
                /* 获取当前道题 在对应的列表的中的索引,获取 用于在滑动列表中 禁止提交 */
                List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
                int currentIndex = filterDisplayList.indexOf(bean);
                if (currentIndex == -1) {
                    return;
                }
                JSONObject evalParams = getEvalParams(bean);
                // No type "3" item from here on means nothing to evaluate, so only the exam thread
                // is released.
                if (evalParams == null) {
                    releaseAudioLatch();
                    return;
                }
                // 获取下一道需要答题的题目索引 即： 现在答完当前这道题 然后要跳到哪道题上去继续作答
                int changeCurrentIndex = getNextQuestionIndex(bean);
                // 获取当前答题的索引 即： 现在正在答完这道题，哪一道是最后一个需要被禁止的题目索引
                if (isCurrentQuestion(bean)) {
                    if (currentIndex >= filterDisplayList.size()) {
                        changeCurrentIndex = currentIndex;
                        currentIndex = currentIndex - 1;
                    } else {
                        changeCurrentIndex = currentIndex;
                    }
                }
                Map<String, String> answerOfQuestion = mUiOption.getAnswerOfQuestion(currentIndex, changeCurrentIndex);
                String completed = isLastPaper(bean) ? "1" : "-1";
                String time = String.valueOf(mCurrentTime);

                boolean lastPaper = isLastPaper(bean);
                EvalHelper.EvalParamsEntity mEvalParamsEntity = EvalHelper.EvalParamsEntity.create(evalParams
                        , WavRecordUtil.getInstance().getLastRecordPath()
                        , answerOfQuestion
                        , time
                        , completed
                        , mTaskId
                        , mResultId);
                mEvalParamsEntity.setLastQuestion(lastPaper);
                mEvalHelper.addEvalRunnable(mEvalParamsEntity);
            }
            releaseAudioLatch();
        }

    }

    /**
     * Same search as doStartRecordAudio, returning the eval request parameters or null; for an
     * item not on the page, indexOf gives -1 and get(-1) throws.
     */
    private JSONObject getEvalParams(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
        int currentIndex = filterDisplayList.indexOf(bean);
        int dataSize = filterDisplayList.size();
        TestPaperV1Entity.DataBean.PaperPageListBean tempBean = null;
        // 从当前题开始 找到第一道 朗读题
        for (int i = currentIndex; i < dataSize; i++) {
            TestPaperV1Entity.DataBean.PaperPageListBean candidate = filterDisplayList.get(i);
            if (TextUtils.equals(candidate.getStitle_type(), "3")) {
                tempBean = candidate;
                break;
            }
        }
        if (tempBean == null) {
            return null;
        }
        AppLogger.error(TAG, "doSubmitQuestionsWithPaper: doStartRecordAudio:problemId: ===" + tempBean.getId());
        return SSoundUtils.galneRexRequestParams1(mResultId, mTaskId, mPaperDetailData.getId(), tempBean);
    }


    public void playCustomRecord(AudioStateCallback audioStateCallback) {
        // Plays the user's last recording on the executor; the caller's callback gets the playback
        // events and nothing waits.
        mExecutorService.execute(() -> {
            doPlayAudioByUrlWithNoScroll(WavRecordUtil.getInstance().getLastRecordPath(), audioStateCallback);
        });
    }

    public void utMyRecord() {
        // Analytics for listening to the user's own recording.
        args.clear();
        args.put("task_id", mTaskId);
        args.put("result_id", mResultId);
        if (tempListBean != null) {
            args.put("paper_id", tempListBean.getPaper_id());
        }
        args.put("paper_category", mCategory);
        AnalyticsTracker.trackEvent("MyRecord", args);
    }

    public void utConfirmExit() {
        // Analytics for a confirmed exit, with the page position.
        args.clear();
        args.put("task_id", mTaskId);
        args.put("result_id", mResultId);
        if (tempListBean != null) {
            args.put("paper_id", tempListBean.getPaper_id());
            args.put("content_id", tempListBean.getId());
        }
        args.put("paper_category", mCategory);
        args.put("current_position", String.valueOf(mCurrentPaper));
        AnalyticsTracker.trackEvent("ConfirmExit", args);
    }

    public void utExposeExitExam(boolean hasEvalTask) {
        // Exposure event for the exit prompt, noting whether uploads are still queued.
        args.clear();
        args.put("task_id", mTaskId);
        args.put("result_id", mResultId);
        if (tempListBean != null) {
            args.put("paper_id", tempListBean.getPaper_id());
            args.put("content_id", tempListBean.getId());
        }
        args.put("paper_category", mCategory);
        args.put("has_eval_task", String.valueOf(hasEvalTask));
        args.put("current_position", String.valueOf(mCurrentPaper));
        AnalyticsTracker.trackExposure("Page_ssExamAnswer", "Page_ssExamAnswer_Expose-ExitExam", args);
    }

    /**
     * 播放当前url 地址
     *
     * @param url
     */
    public void doPlayAudioByUrlWithNoScroll(String url, AudioStateCallback audioStateCallback) {
        // Non-blocking playback that prefers a downloaded copy with the same file name:
        // "x/y/clip.mp3" plays the download folder's clip.mp3 when that file exists, else the URL
        // itself. The caller's callback is registered after playback starts.
        LogUtils.error("doPlayAudioByUrlWithNoScroll: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            String[] urls = url.split("/");
            String fileName = urls[urls.length - 1];
            String mockExamDownloadPath = NativeConfigs.getMockExamDownloadPath(BuildConfigs.getInstance().getApplication()) + fileName;
            if (FileUtil.isExisted(mockExamDownloadPath)) {
                url = mockExamDownloadPath;
            }
        } catch (Exception ignored) {
        }

        LogUtils.error("doPlayAudioByUrlWithNoScroll play: " + url);
        ijkAudioRecorder = IJKAudioRecorder.getInstance();
        ijkAudioRecorder.onPlay(true, url);
        ijkAudioRecorder.regist(audioStateCallback);
    }


    public boolean isPlaying() {
        return ijkAudioRecorder != null && ijkAudioRecorder.isPlaying();
    }

    public boolean hasEvalTask() {
        return !mEvalHelper.isEmptyQueue();
    }


    /**********************************************************************************************
     ************************************** 销毁 **************************************
     **********************************************************************************************/

    /**
     * 取消 录音
     */
    private void cancelRecordEngineManager() {
        // Cancels a V1 engine recording when the engine exists.
        if (mTpEngineManager != null) {
            mTpEngineManager.cancelRecord();
        }
    }

    public void deAttach() {
        // The view is cleared and the exit flag set first, so running steps and callbacks stop
        // touching the UI. Then the walk is disposed, playback stopped, and the audio, video and
        // submit latches opened so blocked threads can return. Recording, the countdown and the V1
        // engine stop, the recorder callback is removed and event 60000110 is posted. The
        // EvalHelper queue is destroyed unless the current page is the last one.
        mUiOption = null;
        isExitMockExam = true;
        if (mExamDisposable != null && !mExamDisposable.isDisposed()) {
            mExamDisposable.dispose();
            mExamDisposable = null;
        }
        stop();
        releaseAudioLatch();
        releaseVideoLatch();
        if (mSubmitLatch != null) {
            mSubmitLatch.countDown();
        }
        // 停止录音
        if (WavRecordUtil.getInstance().isAudioRecording()) {
            WavRecordUtil.getInstance().stopRecord();
        }
        stopExam();
        deleteRecordEngineManager();
        WavRecordUtil.getInstance().removeXStopRecordAudio();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000110));
        if (mCurrentPaper + 1 != mPaperSize) {
            mEvalHelper.destroy();
        }
    }

    public void releaseVideoLatch() {
        // Opens the video wait once and drops it; repeated calls do nothing.
        if (mCountDownLatch3 != null && mCountDownLatch3.getCount() > 0) {
            mCountDownLatch3.countDown();
            mCountDownLatch3 = null;
        }
    }

    public void stop() {
        // Stops audio and video, but neither recording nor the walk.
        stopCurrentAudio();
        stopCurrentVideo();
    }

    public void stopCurrentVideo() {

        // Video release is posted to the main thread, so the exam thread can call this.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            VideoPlayerLayout.releaseAllVideos();
        });

    }

    public void stopExam() {
        // Ends the page lifetime and the countdown. No new container is made, unlike on page
        // changes, so the exam loops do not resume.
        mCompositeDisposable.dispose();
        mCountDownDisposable.dispose();
    }

    /**
     * 删除 录音
     */
    private void deleteRecordEngineManager() {
        if (mTpEngineManager != null) {
            mTpEngineManager.deleteEngine();
        }
    }

    @Override
    public void onComplete() {
        // EvalHelper has drained its queue: show the finish or redo screen.
        notifySubmitComplete();
    }

    @Override
    public void onQueueSizeChange(int size) {
        notifyEvalQueueSize(size);
    }

    @Override
    public void onUploadNumChange(int repeatCount) {
        // repeatCount 0 does nothing, and 1 or 2 show the failure count against the limit. From 3
        // on, the remaining tasks are saved with the exam's ids for a later upload and the network
        // error is shown; when nothing is left, the exam finishes.
        if (repeatCount >= 1 && repeatCount < RE_UPLOAD_NUM) {
            notifySubmitMultipleFailed(repeatCount);
        } else if (repeatCount >= 3) {
            List<EvalHelper.EvalParamsEntity> mEvalCollection = mEvalHelper.getEvalCollection();
            if (mEvalCollection != null && !mEvalCollection.isEmpty()) {
                //本地持久化
                MockReUploadHelper.getInstance(BuildConfigs.getInstance().getApplication()).saveMockData(mTaskId, mResultId, mExamName, mCreate, mEvalCollection);
                notifyShowNetException();
            } else {
                notifySubmitComplete();
            }
        }
    }


    /**********************************************************************************************
     ************************************** UI  OPTION **************************************
     **********************************************************************************************/
    private void notifyUIDrawPaper(ArrayList<Object> data) {
        if (isAttached()) {
            // Passes whether the current page is the last.
            mUiOption.drawOnePaperOnView(data, mCurrentPaper == mPaperSize - 1);
        }
    }

    private void notifyUIListenTips() {
        if (isAttached()) {
            mUiOption.drawUIListenTips();
        }
    }

    private void notifyUIListenQuestion() {
        if (isAttached()) {
            mUiOption.drawUIListenQuestion();
        }
    }

    private void notifyUIWaitTime(double waitTime, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (isAttached()) {
            // Durations are rounded up: 2.3 becomes 3.
            mUiOption.drawUIWaitTime(Math.ceil(waitTime), isCanStop(), bean);
        }
    }

    private void notifyUINumPlayAudio(int numIndex) {
        if (isAttached()) {
            mUiOption.drawMoreThanZeroPlay(numIndex);
        }
    }

    private void notifyDrawRecordComplete() {
        if (isAttached()) {
            mUiOption.drawRecordComplete();
        }
    }

    public void notifySubmitComplete() {
        if (isAttached()) {
            // A 3002 submit reply turns the finish into the redo dialog.
            if (mCode == 3002) {
                mUiOption.showWorRedoDialog(mPaperDetailData.getId(), mTaskId, mExamName, mResultId);
            } else {
                mUiOption.drawUIPaperSubmitCompleted();
                mUiOption.drawUICompletePaper();
            }
        }
    }

    /**
     * 通知 UI 改变 语音评测中
     */
    public void notifyAudioEvaluating() {
        if (isAttached()) {
            mUiOption.drawUIAudioEvaluating();
        }
    }

    /**
     * 通知 UI 改变 语音评测完成
     */
    public void notifyAudioEvaluateComplete() {
        if (isAttached()) {
            mUiOption.drawUIAudioEvaluateComplete();
        }
    }

    private String getNativeCachePath() {
        if (isAttached()) {
            return mUiOption.getNativeCachePath();
        }
        return "";
    }

    private void notifyUICurrentIndex(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        // Highlights the item and passes the previous index, floored at 0: index 0 gives (0, 0)
        // and index 3 gives (2, 3). Items not on the page are ignored.
        int currentIndex = getFilterDisplayList().indexOf(bean);
        if (currentIndex == -1) {
            return;
        }
        if (isAttached()) {
            int previousIndex = currentIndex == 0 ? 0 : currentIndex - 1;
            mUiOption.drawUICurrentReading(previousIndex, currentIndex);
        }
    }

    private void notifyShowNetException() {
        if (isAttached()) {
            mUiOption.drawUINetException();
        }
    }

    private void notifyEvalQueueSize(int size) {
        if (isAttached()) {
            // Passes the queue size, the derived upload position and the page count.
            int submitCurrentPaper = getSubmitCurrentPaper();
            mUiOption.updateEvalQueueSize(size, submitCurrentPaper, getPaperSize());
        }
    }

    public int getPaperSize() {
        return mPaperPageList.size();
    }

    private void notifySubmitMultipleFailed(int repeat) {
        if (isAttached()) {
            mUiOption.showSubmitMultipleFailed(repeat, RE_UPLOAD_NUM);
        }
    }

    public void notifyEvalQueueSubmitting() {
        if (isAttached()) {
            // 真实环境下的重传逻辑
            if (!BuildConfigs.getInstance().isIsModule()) {
                // The upload limit is set only outside module builds; the view then shows the
                // position among mSmallQuestionSize items.
                mEvalHelper.setUploadLimitNum(RE_UPLOAD_NUM);
            }
            mUiOption.drawUIEvalQueueSubmitting(getSubmitCurrentPaper(), mSmallQuestionSize);
        }
    }

    private int getSubmitCurrentPaper() {
        int evalQueueSize = mEvalHelper.getEvalQueueSize();
        // Position of the item being uploaded: with 10 type "3" items and 3 still queued, (10 - 3)
        // + 1 = 8.
        int currentPaper = (mSmallQuestionSize - evalQueueSize) + 1;
        AppLogger.error(TAG, "SubmitCurrentPaper: " + currentPaper);
        return currentPaper;
    }

    private void notifyUIHideJumpAudio() {
        if (isAttached()) {
            mUiOption.hideUICanJumpAudio();
        }
    }

    private void notifyUICanJumpAudio(String typeTips, TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (isAttached()) {
            mUiOption.showUICanJumpAudio(typeTips, bean);
        }
    }

    public void notifyCanScrollable() {
        if (isAttached()) {
            mUiOption.makeCanScrollable();
        }
    }

    public void notifyUnScrollable() {
        if (isAttached()) {
            mUiOption.makeUnScrollable();
        }
    }

    private void notifyShowSubmitUI() {
        if (isAttached()) {
            mUiOption.showSubmitUI();
        }
    }

    private void notifyHideSubmitUI() {
        if (isAttached()) {
            mUiOption.hideSubmitUI();
        }
    }

    private void playVideo(TestPaperV1Entity.DataBean.PaperPageListBean bean) {
        if (isAttached()) {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> filterDisplayList = getFilterDisplayList();
            // The UI plays by index; an item not on the page passes -1.
            int index = filterDisplayList.indexOf(bean);
            mUiOption.playVideo(index);
        }
    }

    private boolean isEqualsOneZero(int intValue) {
        return intValue == 1;
    }

    /**
     * Strictly positive: 0, negatives and the 0 from an empty string are all false.
     */
    private boolean isMoreThanZero(double integerNumTime) {
        return integerNumTime > 0;
    }

}
