/*
 * Runs one timed answering session for a test paper. onCreate reads the launch extras that
 * startActivity wrote, builds the views and an optional countdown, then creates the presenter with
 * this activity as its view and starts the exam at the given page. The presenter then drives the
 * session through the ITPUIOptionView callbacks. drawUIWaitTime, drawUIAnswerTime and
 * drawUIPaperSubmitFailed sleep or wait on the calling thread and hand each UI change to the main
 * thread. answerTime and jumpWait are shared between click handlers and those counting loops, so a
 * tap can end a countdown early. The adapter holds only the current page, and getAnswerOfQuestion
 * and disableEdit read it back by index.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.NativeConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.StringResFormatter;
import unnamed.AlertDialogWrapper;
import unnamed.DialogFactory;
import unnamed.KeyboardLayoutHelper;

/**
 * 作业试卷页
 */
public class TestPaperV1Activity extends BaseActivity
        implements NetChangeInterface, ITPUIOptionView {

    /**
     * Page counter used only by the debug previous and next buttons in testPaperBtn. Those
     * handlers keep it within 0 to paperSize - 1.
     */
    int index = 0;
    /**
     * eg {0..N} 1~N办卷
     */
    private int mCurrentQuestionPosition = 0;

    /**
     * 试卷第一次提交是否意外
     */
    private boolean isFirst = true;
    /**
     * 悬浮框显示隐藏动画的时间
     */
    private int timeAnim = 500;
    /**
     * 上传答案进度条
     */
    private AlertDialogWrapper mEvalQueueSubmittingDialog;
    /**
     * 显示当前队列中还剩的评测任务数量,错误提示
     */
    private TextView tvQueueSize;
    /**
     * 队列中评测任务的总数量
     */
    private int totalQueue = 0;
    /**
     * 当前的等待时长
     */
    private volatile double answerTime;
    /**
     * drawUIAnswerTime starts this widget with the full answer time in milliseconds. A tap on it
     * calls tryStop only while mRecordingIconLayout is visible and the presenter allows stopping.
     */
    private RecordProgress mRecordProgressView;
    /**
     * Its visibility is the gate for stop taps on the progress view. It is shown when a recordable
     * answer countdown begins and hidden again by hideRecordButton.
     */
    private View mRecordingIconLayout;
    private SToolBar mSToolBar;
    private RecyclerView mRvContent;
    /**
     * showJumpWait and showJump share this view. Each one replaces its click listener, so
     * whichever ran last decides what a tap does: set jumpWait, or stop the presenter.
     */
    private TextView mTvJumpAudio;
    private TextView mTvSkipAudio;
    private TextView mSubmitTv;
    /**
     * Visible only when the presenter reports auto mode; mNext is visible in the opposite case.
     * Both are set once in onCreate.
     */
    private LinearLayout mTapLl;
    /**
     * Shown by showSubmit only when the presenter allows stopping. drawOnePaperOnView hides it
     * each time a new page is drawn.
     */
    private LinearLayout mSubmitLl;
    private TextView mAgaintAnswerTv;
    /**
     * Its text also serves as the playback state: the recording label when idle, and the
     * stop-playing label while the user's own recording plays.
     */
    private TextView myVoice;
    /**
     * Read from the intent before initView runs. When it is false, initView starts a
     * CountDownTimer that ends the exam when it runs out.
     */
    private boolean isCanStop = true;
    /**
     * A single map reused for every SkipTip analytics event. It is cleared before each fill so
     * that fields from an earlier page do not leak in.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * Shown on exit while the presenter still has evaluation tasks. Its negative button finishes
     * the activity without waiting for them.
     */
    private AlertDialogWrapper mEvalQueueDialog;
    /**
     * The exit confirmation used when no evaluation task is pending. Its message is built once in
     * createDialog, so it shows mTPResultEndTime and the auto flag as they were at that moment.
     */
    private AlertDialogWrapper mExciteDialog;
    private String mResultId;
    private String mTaskId;
    private String mCategory;
    private boolean mIsH5;
    private Button mNext;
    /**
     * Filled from EXTRA_TP_START_TIME and shown in the exit dialog as the time by which the paper
     * must be finished.
     */
    private String mTPResultEndTime;
    /**
     * {@link #startActivity} 提供的跳转方法中，此标识一定false.{@link #initView()}
     */
    private boolean mIsDebug;
    /**
     * mTapTitle, mTapPicView and mTapTimeView are looked up lazily the first time setTapTitleView
     * runs, not in initView.
     */
    private TextView mTapTitle;
    private ImageView mTapPicView;
    /**
     * Created in onCreate only after initView, so it is null while the views and the countdown
     * timer are set up. onFinish and onDestroy check for that.
     */
    private TPCorePresenter mTpCorePresenter;
    /**
     * Holds the items of the current page only. drawOnePaperOnView replaces the whole list, and
     * the index ranges passed to getAnswerOfQuestion and disableEdit refer to this list.
     */
    private TPMockAdapter mAdapter;
    private TextView mTapTimeView;
    /**
     * Built once. Later calls to showWorkDeleteDialog do nothing while this field is set.
     */
    private AlertDialogWrapper workDeleteDialog;
    /**
     * Starts true and is true again after each onPause; onResume sets it false. stopRecord uses it
     * to decide whether to check isFinishing before showing a toast.
     */
    private boolean flagInPause = true;
    private WrapperLinerLayoutManager linearLayoutManager;
    /**
     * Length of the countdown in milliseconds. The default of 0 makes the CountDownTimer call
     * onFinish right after start, which ends the exam at once when isCanStop is false.
     */
    private long countdownTime;
    private CountDownTimer countDownTimer;
    /**
     * Passed to the presenter's constructor and not read again in this class.
     */
    private boolean isSwitchMode = false; // 是否是练习模式

    /**
     * Passed to the presenter's constructor and not read again in this class.
     */
    private boolean modeFormal = false;   // true是正式模式  false是试用模式


    /**
     * Dismissed before the completion dialog and the recording-read error dialog are shown, so
     * those dialogs do not stack on top of it. onDestroy also dismisses it.
     */
    private AlertDialogWrapper mNetExceptionDialog;
    /**
     * Registered with this activity as the callback in onCreate and unregistered in onDestroy.
     */
    private NetWorkReceiverManager instance;
    /**
     * The last network state seen. onNetChangeListener compares each new state against it.
     */
    private int netType;

    private static final String TAG = TestPaperV1Activity.class.getSimpleName();
    /**
     * Intent extra keys. startActivity and onCreate must use the same key for each value,
     * otherwise onCreate silently gets the default.
     */
    private static final String EXTRA_IS_H5 = "com.example.moldiest.ui.mocker.is_h5";
    private static final String EXTRA_TP_CATEGORY_ID = "com.example.moldiest.ui.mocker.category";
    private static final String EXTRA_TP_START_TIME = "com.example.moldiest.ui.mocker.tp_start_time";
    private static final String EXTRA_TP_TOTAL_TIME = "com.example.moldiest.ui.mocker.tp_total_time";
    private static final String EXTRA_PUBLISH_ENTITY = "com.example.moldiest.ui.mocker.publish.publish";
    private static final String EXTRA_CURRENT_POS = "com.example.moldiest.ui.mocker.current_pos";
    private static final String EXTRA_TP_TASK_ID = "com.example.moldiest.ui.mocker.task_id";
    private static final String EXTRA_RESULT_ID = "com.example.moldiest.ui.mocker.result_id";
    private static final String EXTRA_NAME = "com.example.moldiest.ui.mocker.exam.name";
    private static final String EXTRA_CREATE = "com.example.moldiest.ui.mocker.created";
    private static final String EXTRA_IS_CAN_STOP = "com.example.moldiest.ui.mocker.is_can_stop";
    private static final String EXTRA_COUNTDOWNTIME = "com.example.moldiest.ui.mocker.countdownTime";
    private static final String EXTRA_PRACTICE_MOCK = "com.example.mock.practice";
    private static final String EXTRA_IS_FORMAL = "con.example.model.formal";

    /**
     * Packs every launch parameter into the intent extras that onCreate reads back. startTimePaper
     * goes under EXTRA_TP_START_TIME and is later shown as the deadline. currentPos is the page
     * index to start from.
     */
    public static void startActivity(Activity activity, PublishEntity entity
            , int currentPos, long totalTime, String startTimePaper, String taskId,
                                     String category, boolean isH5, String resultId, String name,
                                     String create, boolean isCanStop, long countdownTime,
                                     boolean isPracticeMock, boolean isFormal) {
        Intent intent = new Intent(activity, TestPaperV1Activity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, entity);
        intent.putExtra(EXTRA_CURRENT_POS, currentPos);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_TP_START_TIME, startTimePaper);
        intent.putExtra(EXTRA_TP_TASK_ID, taskId);
        intent.putExtra(EXTRA_TP_CATEGORY_ID, category);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CREATE, create);
        intent.putExtra(EXTRA_IS_CAN_STOP, isCanStop);
        intent.putExtra(EXTRA_COUNTDOWNTIME, countdownTime);
        intent.putExtra(EXTRA_PRACTICE_MOCK, isPracticeMock);
        intent.putExtra(EXTRA_IS_FORMAL, isFormal);
        activity.startActivity(intent);
    }

    /**
     * Returns no skin view for this page.
     */
    @Override
    public View initSkinView() {
        return null;
    }

    /**
     * 作答过程中保持屏幕常亮
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown, so the display does not sleep during
        // listening or recording.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ssound_activity_test_pager_v1);
        Intent intent = getIntent();
        mResultId = intent.getStringExtra(EXTRA_RESULT_ID);
        mTaskId = intent.getStringExtra(EXTRA_TP_TASK_ID);
        mCategory = intent.getStringExtra(EXTRA_TP_CATEGORY_ID);
        // Forced false here, so testPaperBtn never wires up the debug page buttons when launched
        // through startActivity.
        mIsDebug = false;

        PublishEntity publishEntity = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        // Without a paper entity the page cannot run. It shows a toast, finishes and returns
        // before any view or presenter exists; onDestroy null-checks those fields.
        if (publishEntity == null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_mock_exam_error_restart);
            finish();
            return;
        }
        // A missing position defaults to 0, the first page.
        mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
        long totalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
        mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        isCanStop = getIntent().getBooleanExtra(EXTRA_IS_CAN_STOP, false);
        // Reads the same extra as mResultId; this copy is what the presenter receives.
        String resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String create = getIntent().getStringExtra(EXTRA_CREATE);
        countdownTime = getIntent().getLongExtra(EXTRA_COUNTDOWNTIME, 0);
        isSwitchMode = getIntent().getBooleanExtra(EXTRA_PRACTICE_MOCK, false);
        modeFormal = getIntent().getBooleanExtra(EXTRA_IS_FORMAL, false);
        // initView runs before the presenter exists. This is why the countdown onFinish checks
        // mTpCorePresenter for null. isCanStop and countdownTime must be read from the intent
        // before this call, because initView uses them.
        initView();
        // The activity is passed in two argument positions. The presenter gets the same start page
        // that startExam receives on the next line.
        mTpCorePresenter = new TPCorePresenter(mCurrentQuestionPosition, publishEntity, totalTime,
                resultId, name, create, mCategory, this, isCanStop, this, isSwitchMode, modeFormal);
        mTpCorePresenter.startExam(mCurrentQuestionPosition);
        // The initial title shown until the presenter's first draw callback replaces it.
        setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
        testPaperBtn();
        initListener();
        // Must come after the presenter is created, because the exit dialog's message calls
        // mTpCorePresenter.isAuto().
        createDialog();
        mTapLl.setVisibility(mTpCorePresenter.isAuto() ? View.VISIBLE : View.GONE);
        mNext.setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);
        // Registers for network changes. onNetChangeListener then gets each new state.
        instance = NetWorkReceiverManager.instance();
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);
        // Records the starting state, so a later callback reporting the same state does not hide
        // the upload tip.
        netType = XSNetUtils.getNetState();
    }

    /**
     * Builds the two exit dialogs once. closeTPActivityDialog picks between them. Both are
     * non-cancelable, so the user must choose a button.
     */
    private void createDialog() {
        // Used while evaluation tasks are pending. The negative button finishes at once and the
        // positive button only closes the dialog.
        mEvalQueueDialog = DialogFactory.createNormal(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_mock_exam_mine_decided)
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setPositiveText(R.string.ssound_txt_mock_exam_continue)
                .setPositiveListener((dialog, which) -> dialog.dismiss())
                .setTitle("有未上传成功答案，退出将丢失作答记录？").build();

        // The ordinary exit dialog. The negative button reports the confirmed exit to the
        // presenter before finishing.
        mExciteDialog = DialogFactory.createNormal(this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_mock_exam_exit)
                .setNegativeListener((dialog, which) -> {
                    mTpCorePresenter.utConfirmExit();
                    dialog.dismiss();
                    finish();
                })
                .setPositiveText(R.string.ssound_txt_mock_exam_continue)
                .setPositiveListener((dialog, which) -> dialog.dismiss())
                .setTitle("退出作答吗？")
                .setMessage("请在" + mTPResultEndTime + "前完成试卷" + (mTpCorePresenter.isAuto() ? "，时间到系统会自动收卷" : "")).build();
    }

    /**
     * Wires the buttons to presenter calls. The redo, voice and submit handlers reset the voice
     * label first, so it never keeps saying stop playing after playback ends.
     */
    private void initListener() {
        // Redo passes "1" to againtAnswer. The redo button in showRecordErrorTips passes "0".
        mAgaintAnswerTv.setOnClickListener(tv -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.againtAnswer("1");
        });
        // Acts as a toggle. If audio is already playing, a tap stops it; otherwise it starts the
        // user's own recording.
        myVoice.setOnClickListener(tv -> {
            mTpCorePresenter.utMyRecord();
            if (mTpCorePresenter.isPlaying()) {
                mTpCorePresenter.stopCurrentAudio();
                setMyVoiceText("我的录音");
            } else {
                // Playback callbacks may arrive off the main thread, so each label reset goes
                // through ensureRunOnMainThread.
                mTpCorePresenter.playCustomRecord(new AudioStateCallback() {
                    @Override
                    public void audioPlayError() {
                        UIThreadUtil.ensureRunOnMainThread(() -> setMyVoiceText("我的录音"));
                    }

                    @Override
                    public void audioPlayComplete() {
                        UIThreadUtil.ensureRunOnMainThread(() -> setMyVoiceText("我的录音"));
                    }

                    @Override
                    public void audioUrlDuration(long duration) {
                    }
                });
                // The label changes as soon as playback is requested. The error and completion
                // callbacks change it back.
                myVoice.setText("停止播放");
            }
        });
        // Hands the answers to the presenter's evaluation submit.
        mSubmitTv.setOnClickListener(tv -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.submitEval();
        });

        // The toolbar back arrow uses the same exit path as the hardware back key in onKeyDown.
        mSToolBar.setLeftClickListener(v -> closeTPActivityDialog());
        // Lets the user end the recording early. This works only while the recording icon is
        // visible and the presenter says stopping is allowed.
        mRecordProgressView.setOnClickListener(v -> {
            if (mRecordingIconLayout.getVisibility() == View.VISIBLE
                    && mTpCorePresenter.isCanStop()) {
                boolean stopped = mRecordProgressView.tryStop();
                if (stopped) {
                    // Locks on the activity, as drawUIAnswerTime does when it decrements. Zeroing
                    // answerTime makes that loop exit at its next check.
                    synchronized (TestPaperV1Activity.this) {
                        answerTime = 0;
                    }
                }
            }
        });
        // The manual next button, visible only when not in auto mode. It asks the presenter to
        // submit and move on.
        mNext.setOnClickListener(v -> mTpCorePresenter.submitWithManual());
        // Stops the audio that is playing at the moment.
        mTvSkipAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTpCorePresenter.stopCurrentAudio();
            }
        });
    }

    /**
     * Null-safe, because playback callbacks can arrive after the view is gone.
     */
    private void setMyVoiceText(String text) {
        if (myVoice != null) {
            myVoice.setText(text);
        }
    }

    /**
     * Looks up the views and sets up the list. It also starts the countdown when stopping is not
     * allowed, before the presenter exists.
     */
    private void initView() {
        mNext = fIb(R.id.nextBt);
        mSToolBar = fIb(R.id.id_mock_exam_test_tool_bar);
        mSToolBar.setCenterTxt(R.string.ssound_txt_mock_exam_running);
        mRvContent = fIb(R.id.id_mock_exam_test_rv);
        mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
        mRecordProgressView = (RecordProgress) findViewById(R.id.btn_record_play);
        tvQueueSize = fIb(R.id.id_queue_tv_size);
        mTvJumpAudio = fIb(R.id.tap_title_jump_audio);
        mTapLl = fIb(R.id.tapLl);
        mTvSkipAudio = fIb(R.id.id_jump_audio_tv);

        mSubmitLl = (LinearLayout) findViewById(R.id.submitLl);
        mAgaintAnswerTv = (TextView) findViewById(R.id.againtAnswerTv);
        myVoice = (TextView) findViewById(R.id.myVoiceTv);
        mSubmitTv = (TextView) findViewById(R.id.submitTv);

        // Sets up the adapter and delegates before the presenter exists, so the first page can be
        // drawn as soon as startExam runs.
        initRvContent();

        if (!isCanStop) {
            // Ticks once per second. The ticks only log; the limit takes effect in onFinish.
            countDownTimer = new CountDownTimer(countdownTime, 1000) {
                public void onTick(long millisUntilFinished) {
                    AppLogger.info("CDLog", "倒计时：" + millisUntilFinished / 1000 + "秒");
                }

                // When time runs out, stops the exam if the presenter exists. It then shows a
                // non-cancelable notice whose only button finishes the activity.
                public void onFinish() {
                    if (mTpCorePresenter != null) {
                        mTpCorePresenter.stopExam();
                    }
                    DialogFactory.createNormal(TestPaperV1Activity.this).setCancelable(false).setPositiveText(R.string.ssound_txt_iknow).setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setTitle("提示").setMessage("已过作答时间，请停止作答！").build().show();
                }
            }.start();
        }
    }


    /**
     * Does nothing unless the presenter allows stopping, so the submit row stays hidden in that
     * case.
     */
    private void showSubmit() {
        boolean canStop = mTpCorePresenter.isCanStop();
        if (canStop) {
            mSubmitLl.setVisibility(View.VISIBLE);
        }
    }


    private void hideSubmit() {
        mSubmitLl.setVisibility(View.GONE);
    }

    /**
     * Volatile because a click on the main thread sets it while the drawUIWaitTime loop reads it
     * on its own thread.
     */
    private volatile boolean jumpWait;

    /**
     * @param isCanStop 是否可以跳过准备时间
     */
    public void showJumpWait(boolean isCanStop,
                             final TestPaperV1Entity.DataBean.PaperPageListBean data) {
        // Shows the skip-preparation text only when skipping is allowed. Otherwise it leaves the
        // view's visibility as it was.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                if (isCanStop) {
                    mTvJumpAudio.setVisibility(View.VISIBLE);
                    mTvJumpAudio.setText("跳过准备时间");
                    mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tap logs the task, result, paper, category, content id and
                            // button text as a SkipTip event.
                            args.clear();
                            args.put("task_id", mTaskId);
                            args.put("result_id", mResultId);
                            args.put("paper_id", data.getPaper_id());
                            args.put("paper_category", mCategory);
                            args.put("content_id", data.getId());
                            args.put("desc", mTvJumpAudio.getText().toString());
                            AnalyticsTracker.onEvent("SkipTip", args);
                            // Only sets the flag. The wait loop in drawUIWaitTime sees it at its
                            // next check, at most about one second later.
                            jumpWait = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the hide to the main thread, so it can be called from the counting loop's thread.
     */
    public void hideJumpTv() {
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.GONE);
            }
        });
    }


    /**
     * @param text 跳过按钮的文字
     */
    public void showJump(final String text,
                         final TestPaperV1Entity.DataBean.PaperPageListBean data) {
        // Unlike showJumpWait, this shows the view whatever the arguments are. A tap stops the
        // presenter's current step instead of setting jumpWait.
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.VISIBLE);
                mTvJumpAudio.setText(text);
                mTvJumpAudio.setOnClickListener(v -> {
                    args.clear();
                    args.put("task_id", mTaskId);
                    args.put("result_id", mResultId);
                    args.put("paper_id", data.getPaper_id());
                    args.put("paper_category", mCategory);
                    args.put("content_id", data.getId());
                    args.put("desc", mTvJumpAudio.getText().toString());
                    AnalyticsTracker.onEvent("SkipTip", args);
                    mTpCorePresenter.stop();
                });
            }
        });
    }

    /**
     * 隐藏评测队列中的任务数量错误提示框
     *
     * @param timeAnim   动画持续时间
     * @param height     向上移动的距离
     */
    private void hideEvalUploadTips(int timeAnim, int height) {
        // Slides the tip up by height over timeAnim ms. The view stays visible during the slide
        // and becomes GONE only when the animation ends.
        TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, -height);
        animation2.setDuration(timeAnim);
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                tvQueueSize.setVisibility(View.GONE);
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvQueueSize.startAnimation(animation2);
    }

    /**
     * 通知有上传评测任务  即 评测队列
     *
     * @param timeAnim   动画持续时间
     * @param height     向上移动的距离
     */
    private void showEvalUploadTips(int timeAnim, int height) {
        // 拼接 文字，动画 提交
        String tp = "";
        // The network state code picks which network string follows the uploading text. A value
        // other than 0, 1 or 2 leaves the tip empty.
        int state = XSNetUtils.getNetState();
        switch (state) {
            case 0:
                tp = StringResFormatter.getString(R.string.ssound_txt_mock_exam_uploading) +
                        StringResFormatter.getString(R.string.ssound_txt_mock_exam_wifi);
                break;
            case 1:
                tp = StringResFormatter.getString(R.string.ssound_txt_mock_exam_uploading) +
                        StringResFormatter.getString(R.string.ssound_txt_mock_exam_4g);
                break;
            case 2:
                tp = StringResFormatter.getString(R.string.ssound_txt_mock_exam_uploading) +
                        StringResFormatter.getString(R.string.ssound_txt_mock_exam_no_net);
                break;
            default:
                break;
        }

        LogUtils.errorLogPrint(TAG, "showEvalUploadTips " + tp);
        tvQueueSize.setText(tp);
        tvQueueSize.setVisibility(View.VISIBLE);
        // 从上到下移动 展示
        TranslateAnimation animation1 = new TranslateAnimation(0, 0, -height, 0);
        animation1.setDuration(timeAnim);
        tvQueueSize.startAnimation(animation1);
    }

    /**
     * 显示评测中文本
     *
     * @param size     队列中的数量
     * @param proccess 当前提交的进度 1/3
     * @param count    进度总数量 1/3
     */
    @Override
    public void updateEvalQueueSize(int size, final int proccess, final int count) {
        // Does two jobs: it updates the progress dialog if one is showing, and it shows or hides
        // the floating upload tip based on the queue size.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
                // Skips progress past the total. For example 2 of 3 updates the title, while 4 of
                // 3 is ignored.
                if (proccess <= count) {
                    String tips = StringResFormatter.getString(R.string.ssound_txt_mock_exam_eval_queue_process2
                            , proccess, count);

                    LogUtils.errorLogPrint(TAG, "updateEvalQueueSize " + tips);
                    mEvalQueueSubmittingDialog.updateTitle(tips);
                    mEvalQueueSubmittingDialog.updateMessage("请不要退出此页，耐心等待上传结果");

                    AppLogger.error(TAG, "当前队列中的数量: " + size + ", 当前页: " + proccess + ", 总页数: " + count);
                }
            }

            // The slide distance is the tip's height taken from its layout params.
            int mHeight = tvQueueSize.getLayoutParams().height;
            // A queue size of 0 slides the tip away. Any other size shows it only if it is not
            // already visible, so repeated updates do not restart the slide.
            if (size == 0) {  // 代表当前上传队列中已经没有等待上传的任务了
                hideEvalUploadTips(timeAnim, mHeight);
            } else {
                if (tvQueueSize.getVisibility() != View.VISIBLE) {
                    // 检测到有 评测上传的任务，做提示上传的悬浮提示
                    showEvalUploadTips(timeAnim, mHeight);
                }
            }
        });
    }

    /**
     * 答案提交出现异常，有重试机制，成功就干掉
     *
     * @param retries 当前正在重试的次数
     */
    @Override
    public void showSubmitMultipleFailed(int retries, int max) {
        // Expects drawUIEvalQueueSubmitting to have built mEvalQueueSubmittingDialog already. With
        // retries 2 and max 5 the message reads as attempt 2 of 5, followed by the network tip.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            LogUtils.errorLogPrint(TAG, "showSubmitMultipleFailed ");
            String netTips = "";
            boolean isWifi = XSNetUtils.isWifiState();
            if (isWifi) {
                netTips = StringResFormatter.getString(R.string.ssound_txt_mock_exam_wifi);
            } else {
                netTips = StringResFormatter.getString(R.string.ssound_txt_mock_exam_4g);
            }
            String tips = String.format("提交失败…%1$d/%2$d次，正在尝试重新提交\n" + netTips
                    , retries, max, isWifi ? "WI-FI" : "4G");
            mEvalQueueSubmittingDialog.updateMessage(tips);
        });
    }

    /**
     * 绘制UI上评测中的提示
     *
     * @param currentCount 现在提交的进度
     * @param totalCount   可分页提交的总数
     */
    @Override
    public void drawUIEvalQueueSubmitting(final int currentCount, final int totalCount) {
        // Builds a new non-cancelable progress dialog on each call and stores it in the field.
        // updateEvalQueueSize and showSubmitMultipleFailed then update that dialog.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            String tips = StringResFormatter.getString(R.string.ssound_txt_mock_exam_eval_queue_process2
                    , currentCount, totalCount);
            //构建评测队列任务上传对话框
            mEvalQueueSubmittingDialog = DialogFactory.createProgress(TestPaperV1Activity.this)
                    .setHideNegative(true).setCancelable(false).setTitle(tips).setMessage("请不要退出此页，耐心等待上传结果").build();
            mEvalQueueSubmittingDialog.show();
        });
    }


    @Override
    public void hideUICanJumpAudio() {
        hideJumpTv();
    }

    @Override
    public void showUICanJumpAudio(String tip, TestPaperV1Entity.DataBean.PaperPageListBean dataBean) {
        showJump(tip, dataBean);
    }

    @Override
    public void makeCanScrollable() {
        // Turns the list's nested scrolling back on; makeUnScrollable turns it off.
        mRvContent.setNestedScrollingEnabled(true);
    }

    @Override
    public void makeUnScrollable() {
        mRvContent.setNestedScrollingEnabled(false);
    }

    @Override
    public void showSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> showSubmit());
    }

    @Override
    public void hideSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> hideSubmit());
    }


    @Override
    public void showWorkDeleteDialog() {
        // Shows the work-deleted dialog only the first time, because the stored dialog prevents a
        // second one.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (workDeleteDialog == null) {
                workDeleteDialog = XSDialogUtils.showWorkDeleteDialog(this);
            }
        });
    }

    @Override
    public void showWorRedoDialog(final String taskId, final String resultId
            , final String mPaperCategory, final String mCategory) {
        // The only button opens the answer home for the same task through the router. It shows a
        // toast if the route is missing, then posts event 70000104.
        UIThreadUtil.ensureRunOnMainThread(() -> DialogFactory.createNormal(this)
                .setTitle("本次作业未达到老师要求")
                .setMessage("已自动退回需重做")
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    CoreRouter.getInstance().mockExamActivityAnswerHome(this
                            , taskId, resultId, mPaperCategory, mCategory, true, new RouterNavCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    ToastUtils.showCenterToast("未安装模考模块");
                                }

                            });
                    EventBusManager.getInstance()
                            .post(new EventBusManager.MessageEvent(70000104));
                })
                .setPositiveText(R.string.ssound_txt_mock_exam_repeat)
                .build().show());
    }


    @Override
    public void playVideo(int positionPlayVideo) {
        // Waits 200 ms so the RecyclerView can bind the row. If the holder is not there yet, the
        // instanceof check fails and nothing plays.
        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
            RecyclerView.ViewHolder vh = mRvContent.findViewHolderForAdapterPosition(positionPlayVideo);
            if (vh instanceof BaseRecyclerAdapter.ViewHolder) {
                BaseRecyclerAdapter.ViewHolder holder = (BaseRecyclerAdapter.ViewHolder) vh;
                View view = holder.getView(R.id.video_view);
                // Assumes the row's video_view is a MockVideoView.
                MockVideoView videoView = (MockVideoView) view;
                videoView.startVideo();
            }
        }, 200);
    }

    private void setTapTitleView(final String text, final int resid) {
        setTapTitleView(text, "", resid);
    }

    /**
     * An empty timeText makes the time view INVISIBLE rather than GONE, so the row keeps its
     * layout. It runs through runOnUiThread, so a call from the main thread applies at once.
     */
    private void setTapTitleView(final String text, final String timeText, final int resid) {
        runOnUiThread(() -> {
            if (mTapTitle == null) {
                mTapTitle = (TextView) findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(text);
            }
            if (mTapPicView == null) {
                mTapPicView = (ImageView) findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(resid);
            }
            if (mTapTimeView == null) {
                mTapTimeView = (TextView) findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(timeText)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(timeText);
                }
            }
        });
    }

    private void initRvContent() {
        RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        LinearLayout llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
        LinearLayout llScroller = (LinearLayout) findViewById(R.id.llParent);
        // The keyboard helper goes only to the edit delegate. That delegate is the one that takes
        // typed input.
        KeyboardLayoutHelper helper = new KeyboardLayoutHelper(getApplicationContext()
                , llKeyPlace
                , rlRoot
                , llScroller
                , false);
        linearLayoutManager = new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new TPMockAdapter();
        mRvContent.setAdapter(mAdapter);

        // No item animator, so notifyItemRangeChanged from disableEdit redraws rows without change
        // animations.
        mRvContent.setItemAnimator(null);
        /** Adapter索引绑定class类型 */
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        // The adapter picks the delegate that draws each item by the item's entity class. Every
        // entity the presenter draws needs an entry here.
        map.put(SSTypeTitleEntity.class, new SSTypeTitle());
        map.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        map.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        map.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        map.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        map.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        map.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit(helper));
        map.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        mAdapter.addItemDelegate(map);
    }


    /**
     * Runs only when mIsDebug is true. onCreate sets it false, so on that path the debug buttons
     * are never wired.
     */
    private void testPaperBtn() {
        if (mIsDebug) {
            fIb(R.id.id_tp_exam_btn).setVisibility(View.VISIBLE);
            index = mCurrentQuestionPosition;
            ((Button) fIb(R.id.next_click)).setOnClickListener(v -> {
                // Bounds example with paperSize 3 and index 2: a tap raises index to 3, which
                // equals the size, so the handler shows a toast, resets index to 2 and does not
                // change page.
                int paperSize = mTpCorePresenter.getPaperSize();
                ++index;
                if (index == paperSize) {
                    ToastUtils.showCenterToast("别点了");
                    index = paperSize - 1;
                    return;
                }
                mAdapter.clear();
                mTpCorePresenter.nextPaper();
            });
            ((Button) fIb(R.id.pre_click)).setOnClickListener(v -> {
                // At index 0, a tap lowers it to -1, so the handler shows a toast, resets it to 0
                // and does not change page.
                --index;
                if (index == -1) {
                    ToastUtils.showCenterToast("别点了");
                    index = 0;
                    return;
                }
                mAdapter.clear();
                mTpCorePresenter.prePaper();
            });
        }
    }

    @Override
    public void onDestroy() {
        // Releases everything onCreate set up. Each field is null-checked, because onCreate may
        // have finished early when no paper entity was given.
        super.onDestroy();
        if (mTpCorePresenter != null) {
            // Detaching makes the drawUIAnswerTime loop stop, since that loop checks isOnAttached
            // on each pass.
            mTpCorePresenter.deAttach();
        }
        dismissEvalQueueSubmitDialog();
        if (mNetExceptionDialog != null) {
            mNetExceptionDialog.dismiss();
        }
        DialogUtilsV1.closeLoadingDialog();
        if (mRecordProgressView != null && mRecordProgressView.getVisibility() == View.VISIBLE) {
            mRecordProgressView.stopProgress();
        }
        if (instance != null) {
            instance.unRegisterReceiver(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reports the exit exposure first. It then shows the pending-evaluation dialog if tasks
     * remain, or the plain exit confirmation otherwise.
     */
    private void closeTPActivityDialog() {
        mTpCorePresenter.utExposeExitExam(mTpCorePresenter.hasEvalTask());
        if (mTpCorePresenter.hasEvalTask()) {
            mEvalQueueDialog.show();
        } else {
            mExciteDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.debug(TAG, "keyCode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_NOTIFICATION:
                closeTPActivityDialog();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    /**
     * 设置mock paper 的ALL ENTITY
     *
     * @param isLat paper在最后且答案没提交可以提交
     */
    @Override
    public void drawOnePaperOnView(final ArrayList<Object> list, boolean isLat) {
        // Replaces the whole adapter list with the new page. The next button reads submit on the
        // last page and next question otherwise, and the submit row is hidden again.
        runOnUiThread(() -> {
            mAdapter.clear();
            mAdapter.addAll(list);
            mNext.setText(isLat ? "提交" : "下一题");
            hideSubmit();

        });
    }

    @Override
    public void drawUIListenTips() {
        // Sets the listen-to-tips title; drawUIListenQuestion sets the listen-to-question title.
        runOnUiThread(() -> setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play));
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(() -> setTapTitleView("请听题", R.drawable.ssound_ic_mock_play));
    }

    @Override
    public void drawUIWaitTime(double wait, boolean isAutoJump
            , final TestPaperV1Entity.DataBean.PaperPageListBean data) {
        // Counts down the preparation time on the calling thread. For example, wait 3.7 truncates
        // to 3, and the loop shows 2, 1 and 0, sleeping one second after each. A skip tap ends it
        // early.
        showJumpWait(isAutoJump, data);
        // Cleared after showJumpWait posts its work. Any earlier skip from a previous wait
        // therefore does not end this one.
        jumpWait = false;
        int wt = (int) wait;
        while (wt > 0 && !jumpWait) {
            wt--;
            AppLogger.error(TAG, "drawUIWaitTime: " + wt);
            int tpTime = wt;
            runOnUiThread(() -> {
                AppLogger.error(TAG, "run: " + tpTime);
                setTapTitleView("准备时间：", DateUtils.TPTime(tpTime), R.drawable.ssound_ic_mock_time);
            });
            try {
                // If the sleep is interrupted, the loop just continues with the next second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // nothing
            }
        }
        if (jumpWait) {
            jumpWait = false;
        }
        // Hides the skip text whether the wait ended normally or was skipped.
        hideJumpTv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here until onPause, stopRecord shows its toasts without checking isFinishing.
        flagInPause = false;
    }

    @Override
    public void showRecordErrorTips(final int code, final int realRecordTime) {
        runOnUiThread(() -> {
            String tips;
            switch (code) {
                case 0: {
                    tips = "麦克风异常，未生成录音文件，请保持应用在前台，如果还是不可用，请重新打开应用";
                    break;
                }
                case -3: {
                    tips = "麦克风异常，请确认无其他应用占用，请重新作答";
                    break;
                }
                case 80004: {
                    tips = "答题过程中，检测到有电话、语音通话进入，为了不影响你的考试分数，请重新作答";
                    break;
                }
                case 80001: {
                    tips = "答题过程中，检测到应用退入后台，为了不影响你的考试分数，请重新作答";
                    break;
                }
                case 80000: {
                    tips = "麦克风被占用，请检是否有其他应用在占用麦克风";
                    break;
                }
                case 70023: {
                    tips = "很抱歉，因为文件录音的异常，导致您本地答题无效，请重新作答";
                    break;
                }
                default: {
                    tips = "考过程中，检测到录音异常，为了不影响你的考试评分，请重新作答";
                    break;
                }
            }
            DialogFactory.createNormal(this).setTitle("本次答题存在异常")
                    .setMessage("本地录音时长为" + realRecordTime + "秒\n" + tips)
                    .setPositiveListener((dialog, which) -> {
                        mTpCorePresenter.againtAnswer("0");
                        dialog.dismiss();
                    })
                    .setPositiveText(R.string.ssound_txt_mock_exam_repeat).build().show();
        });
    }


    @Override
    public void stopRecord(int code, String msg) {
        // Code 0 ends quietly: it clears answerTime so the answer countdown stops, and shows
        // nothing.
        if (code == 0) {
            synchronized (this) {
                answerTime = 0;
            }
            return;
        }
        AppLogger.info(TAG, "stopRecord" + "  flagInPause   " + flagInPause + "     isFinishing  " + isFinishing() + "  errorCode  " + code);
        if (code == 80001 && mTpCorePresenter.isCanStop()) {
            /** 允许停下的情况有可能已经finish了，但TP帧没销毁，下面的会crash*/
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.createNormal(TestPaperV1Activity.this).setTitle("告警提示")
                            .setMessage("本次录音检测到，在答题过程中退到了后台，请在答题中，使用保持在前台")
                            .setPositiveListener((dialog, which) -> dialog.dismiss()).setPositiveText(R.string.ssound_txt_know).build().show();
                }
            });
        } else {
            AppLogger.info(TAG, "" + "  flagInPause   " + flagInPause + "     isFinishing  " + isFinishing());
            // While paused, the toast is skipped if the activity is finishing. While resumed, it
            // is always shown.
            if (flagInPause) {
                if (!isFinishing()) {
                    runOnUiThread(() -> ToastUtils.showShort(TestPaperV1Activity.this, msg));
                }
            } else {
                runOnUiThread(() -> ToastUtils.showShort(TestPaperV1Activity.this, msg));
            }

        }
        // Every path that does not return early clears answerTime. That stops the drawUIAnswerTime
        // loop after its current sleep.
        synchronized (this) {
            answerTime = 0;
        }
    }


    @Override
    public void drawUIAnswerTime(boolean isCanRecord, double answerTime) {
        this.answerTime = answerTime;
        // 页面解除绑定后停止计时
        while (this.answerTime > 0 && mTpCorePresenter.isOnAttached()) {

            // True only on the first pass, because each pass decrements the field. The recording
            // UI therefore starts once.
            if (isCanRecord && this.answerTime == answerTime) {
                runOnUiThread(() -> {
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                    mRecordProgressView.setContinuedTime((long) (answerTime * 1000));
                    mRecordProgressView.startProgress();
                });
            }
            double remaining;
            // Decrement and read are done under the same lock as the stop tap and stopRecord,
            // which set the field to 0.
            synchronized (this) {
                this.answerTime--;
                remaining = this.answerTime;
            }
            AppLogger.error(TAG, "drawUIWaitTime: " + remaining);
            runOnUiThread(() -> setTapTitleView(isCanRecord ? "录音时间" : "作答时间："
                    , DateUtils.TPTime(remaining)
                    , R.drawable.ssound_ic_mock_time));

            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                // nothing
            }
        }
        // Removes the recording widget only for recordable answers, after the loop ends for any
        // reason.
        runOnUiThread(() -> {
            if (isCanRecord) {
                hideRecordButton();
            }
        });
    }

    /**
     * The progress view check is enough for both views, because initView assigns them together.
     */
    private void hideRecordButton() {
        if (mRecordProgressView != null) {
            mRecordProgressView.stopProgress();
            mRecordingIconLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawMoreThanZeroPlay(int play) {
        // The play count is 0-based. For example, play 1 shows the second-listen title.
        runOnUiThread(() -> setTapTitleView("请听题 第" + (play + 1) + "遍", R.drawable.ssound_ic_mock_play));
    }

    @Override
    public void drawRecordComplete() {
        runOnUiThread(() -> setTapTitleView("录音结束", R.drawable.ssound_ic_mock_time));
    }

    @Override
    public void drawUIPaperSubmitting() {
        // The loading dialog opened here is closed by drawUIPaperSubmitCompleted through
        // closeDialog.
        runOnUiThread(() -> {
            setTapTitleView("试题提交中...", R.drawable.ssound_ic_mock_time);
            DialogUtilsV1.showLoadingDialog(this, "试题提交中...");
        });
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(() -> {
            // Also dismisses the evaluation progress dialog, if one is showing.
            closeDialog();
            dismissEvalQueueSubmitDialog();
        });
    }

    @Override
    public String getNativeCachePath() {
        // The presenter gets its local cache folder from here.
        return NativeConfigs.getMockExamDownloadPath(this);
    }

    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag pauseCountDown, String message, boolean isFatalError) {
        final CountDownLatchWithTag countDown;
        boolean isCreateCountDown = pauseCountDown == null;
        if (isCreateCountDown) {
            countDown = CountDownLatchWithTag.instance(1);
        } else {
            countDown = pauseCountDown;
        }
        Runnable run = () -> DialogFactory.createNormal(TestPaperV1Activity.this)
                .setCancelable(false)
                .setNegativeText(R.string.ssound_txt_mock_exam_exit)
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    countDown.countDown();
                    finish();
                })
                .setPositiveText(R.string.ssound_ssound_txt_mock_exam_repeat)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    closeDialog();
                    countDown.countDown();
                    mTpCorePresenter.reStartExam();
                    // After the first retry, later failures show the try-later title instead of
                    // the switch-network one.
                    isFirst = false;
                })
                .setTitle(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试")
                .build().show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            runOnUiThread(run);
            if (isCreateCountDown) {
                try {
                    countDown.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void drawUIAudioEvaluating() {
        // The loading dialog opened here is closed by drawUIAudioEvaluateComplete.
        runOnUiThread(() -> {
            setTapTitleView("评测中...", R.drawable.ssound_ic_mock_time);
            DialogUtilsV1.showLoadingDialog(this, "评测中...");
        });
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        runOnUiThread(() -> closeDialog());
    }

    /**
     * The completion dialog's only button leads to records and finishes this page. The H5 flag
     * picks the router destination and the events that are posted.
     */
    private void testPaperCompleteDialog() {
        if (mNetExceptionDialog != null && mNetExceptionDialog.isShowing()) {
            mNetExceptionDialog.dismiss();
        }
        AlertDialogWrapper completeDialog = DialogFactory.createConfirm(this).setCancelable(false).setPositiveText(R.string.ssound_txt_mock_exam_confirm).setPositiveListener((dialog, which) -> {
            dialog.dismiss();
            if (mIsH5) {
                CoreRouter.getInstance().jumpToTaskRecord();
                finish();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                // Also removes the answer home activity from the activity stack, so the user does
                // not return to it.
                ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
            } else {
                // The non-H5 path opens mock exam records with argument 1, then finishes.
                MockExamRecordsActivity.startActivity(this, 1);
                finish();
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000109));
            }
        }).setTitle("提交成功，评分需要几分钟时间，").setMessage(mIsH5 ? mTpCorePresenter.isAuto() ? "前往“已完成作业”查看结果" : "前往“作业记录”查看结果" : "前往模考记录查看结果").build();
        // Reports the finish exposure before the dialog appears.
        mTpCorePresenter.exposeFinishAnswer();
        completeDialog.show();
        LogUtils.errorLogPrint(TAG, "提交成功，评分需要几分钟时间 ");
    }


    @Override
    public void drawUICompletePaper() {
        runOnUiThread(() -> {
            setTapTitleView("完成试卷", R.drawable.ssound_ic_mock_time);
            testPaperCompleteDialog();
        });
    }


    @Override
    public Map<String, String> getAnswerOfQuestion(int from, int to) {
        List<TPAnswersEntity> answerList = new ArrayList<>();
        List<Object> allList = mAdapter.getAllData();
        for (int start = from; start <= to; start++) {
            Object object = allList.get(start);
            if (object instanceof SSTypeEmptyEntity) {
                // An empty row's tag may hold the real question entity, so it is unwrapped before
                // formatting.
                object = ((SSTypeEmptyEntity) object).tag;
            }
            TPAnswersEntity t = formatAnswerEntity(object);
            if (t != null && !TextUtils.isEmpty(t.problemId)) {
                answerList.add(t);
            }
        }

        // A TreeMap orders keys as strings. With ten or more answers, answers[10] sorts before
        // answers[2].
        Map<String, String> map = new TreeMap<>();
        int length = answerList.size();
        for (int i = 0; i < length; i++) {
            TPAnswersEntity t = answerList.get(i);
            String problemId = t.problemId;
            if (!TextUtils.isEmpty(problemId)) {
                map.put("answers[" + i + "][result]", t.result);
                map.put("answers[" + i + "][problem_id]", problemId);
            }
        }

        return map;
    }

    /**
     * Returns null for any item that is not a select, edit or paragraph entity.
     * getAnswerOfQuestion skips those items.
     */
    private TPAnswersEntity formatAnswerEntity(Object obj) {
        TPAnswersEntity t = new TPAnswersEntity();
        if (obj instanceof SSTypeQuestionSelectEntity) {
            SSTypeQuestionSelectEntity selectEntity = (SSTypeQuestionSelectEntity) obj;
            ChoiceEntity choiceEntity = selectEntity.mChoiceEntities;
            String id = choiceEntity.id;
            List<ChoiceItemEntity> choiceItemEntities = choiceEntity.choiceItems;
            t.problemId = id;
            int length = choiceItemEntities.size();
            for (int i = 0; i < length; i++) {
                ChoiceItemEntity entity = choiceItemEntities.get(i);
                // Takes the first selected choice. If none is selected, result stays unset and is
                // still sent with the problem id.
                if (entity.isSelect) {
                    t.result = entity.answer;
                    break;
                }
            }
        } else if (obj instanceof SSTypeQuestionEditEntity) {
            SSTypeQuestionEditEntity editEntity = (SSTypeQuestionEditEntity) obj;
            t.problemId = String.valueOf(editEntity.id);
            t.result = editEntity.answer;
        } else if (obj instanceof SSTypeQuestionParagraphEntity) {
            SSTypeQuestionParagraphEntity paragraphEntity = (SSTypeQuestionParagraphEntity) obj;
            t.problemId = paragraphEntity.problemId;
            // Paragraph items carry no answer, so only their problem id matters.
            t.result = "";
        } else {
            t = null;
        }
        return t;
    }

    @Override
    public void disableEdit(final int from, final int to) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            List<Object> allList = mAdapter.getAllData();
            boolean needNotify = false;
            for (int start = from; start <= to; start++) {
                Object object = allList.get(start);
                if (object instanceof SSTypeQuestionEditEntity) {
                    SSTypeQuestionEditEntity e = (SSTypeQuestionEditEntity) object;
                    e.enable = false;
                    needNotify = true;
                }
            }
            if (needNotify) {
                mAdapter.notifyItemRangeChanged(from, to - from + 1);

            }

        });
    }

    @Override
    public void drawUICurrentReading(int preIndex, int currentIndex) {
        // Only logs the reading position change.
        AppLogger.error(TAG, "drawUICurrentReading() called with: preIndex = [" + preIndex + "], currentIndex = [" + currentIndex + "]");
    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag latch, String message) {
        // Does not wait on the latch itself. It passes the latch to ensureUserInfoExist once the
        // user confirms.
        runOnUiThread(() -> DialogFactory.createConfirm(TestPaperV1Activity.this).setTitle(message)
                .setPositiveText(R.string.ssound_txt_mock_exam_confirm).setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    mTpCorePresenter.ensureUserInfoExist(latch);
                }).build().show());
    }


    @Override
    public void drawUIGettingPrepareInfo() {
        // The loading dialog opened here is closed by drawUIGettingPrepareOver.
        runOnUiThread(() -> DialogUtilsV1.showLoadingDialog(this, "正在获取准备信息"));
    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(() -> closeDialog());
    }

    @Override
    public void drawUINetException() {
        // Closes the evaluation progress dialog first. The new dialog is non-cancelable, and both
        // its cancel listener and its single button go back home.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            dismissEvalQueueSubmitDialog();
            LogUtils.errorLogPrint(TAG, "drawUINetException " + "网络异常，提交失败");
            mNetExceptionDialog = DialogFactory.createNetException(TestPaperV1Activity.this)
                    .setMessage("您的答题记录已保存到本机\n当网络环境改善后将在后台自动提交")
                    .setTitle("网络异常，提交失败")
                    .setNegativeListener(null).setHideNegative(true).setCancelable(false).setOnCancelListener(dialog -> {
                        dialog.dismiss();
                        backToHomeAndRefreshHomeData();
                    }).setButton("回到首页", (dialog, which) -> {
                        AppLogger.error(TAG, "回到首页");
                        dialog.dismiss();
                        backToHomeAndRefreshHomeData();
                    }).build();
            mNetExceptionDialog.show();
        });
    }

    private void dismissEvalQueueSubmitDialog() {
        if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
            mEvalQueueSubmittingDialog.dismiss();
        }
    }

    /**
     * Posts event 60000115 carrying the presenter's task id, then finishes this page.
     */
    private void backToHomeAndRefreshHomeData() {
        EventBusManager.getInstance()
                .post(new EventBusManager.MessageEvent(60000115, mTpCorePresenter.getTaskId()));
        finish();
    }

    /**
     * Closes the shared loading dialog only when canOptionUI allows UI work.
     */
    public void closeDialog() {
        if (canOptionUI()) {
            DialogUtilsV1.closeLoadingDialog();
        }
    }

    @Override
    public void onNetChangeListener(int netStatus) {
        LogUtils.debug("net change, type: " + netStatus);
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netStatus != netType) {
                netType = netStatus;
                tvQueueSize.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean isNetConnected() {
        // Always reports connected to the base class.
        return true;
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        if (messageEvent.eventType == 60000116) {
            DialogUtilsV1.closeLoadingDialog();
            if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
                mEvalQueueSubmittingDialog.dismiss();
            }
            showWorkDeleteDialog();
            mTpCorePresenter.stopExam();
        }
    }

    @Override
    public void xsOnEndErro(int errorType) {
        show70011Dialog();
    }

    /**
     * Closes a showing network-exception dialog first. It then shows a non-cancelable dialog whose
     * button finishes the page.
     */
    private void show70011Dialog() {
        if (mNetExceptionDialog != null && mNetExceptionDialog.isShowing()) {
            mNetExceptionDialog.dismiss();
        }
        DialogFactory.createNormal(TestPaperV1Activity.this)
                .setCancelable(false)
                .setPositiveText(R.string.ssound_txt_mock_exam_iknow)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setTitle("读取录音文件异常")
                .setMessage("建议您请重启手机再试")
                .build().show();
        LogUtils.errorLogPrint(TAG, "提交成功，评分需要几分钟时间 ");
    }

    @Override
    public void onPause() {
        // Set before super.onPause so stopRecord sees the paused state as early as possible.
        flagInPause = true;
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "ssExamAnswer";
    }

    @Override
    public String getSpmCntB() {
        return "a1z24vz0.27097966";
    }
}
