package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.utils.TPUrlsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import unnamed.AppLogger;
import unnamed.StringResFormatter;

/**
 * 模考答题主页的基类：显示试卷的汇总（名称、满分、说明、各大题满分），点“开始答题”后
 * 发布任务（没有任务 id 时）、开始作答、按试卷版本取试卷、下载试卷的音视频，再打开答题页。
 * 作业里的模考（is_h5）不能中途停下，按收卷时间倒计时；模考练习可以停下、重答。
 */
public class BaseAnswerHomeActivity extends BaseActivity {
    private static final String TAG = "AnswerHomeActivity";

    public static final String EXTRA_CREATED = "answer_home_a.created";
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    public static final String EXTRA_TASK_ID = "answer_home_a.task_id";
    public static final String EXTRA_EXAM_NAME = "answer_home_a.exam_name";
    public static final String EXTRA_RESULT_ID = "answer_home_a.result_id";
    public static final String EXTRA_IS_H5 = "answer_home_a.is_h5";
    public static final String EXTRA_SWITCH = "answer_home_mock.switch";

    /**
     * 下载好的 v1 试卷：按页分组的条目和试卷信息，答题页从这里读取
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList;
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData;

    private String mCreated;
    private String mPagerId;
    private String mTaskId;
    private String mExamName;
    private String mResultId;
    private boolean mIsH5;
    private boolean mIsSwitch;

    private TextView mNameView;
    private TextView mTotalView;
    private TextView mMemoView;
    private LinearLayout mCategoryLayout;
    private Button mStartButton;

    public static void startActivity(Activity activity, String pagerId, boolean isSwitch) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
        intent.putExtra(EXTRA_SWITCH, isSwitch);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_answer_home);
        Intent intent = getIntent();
        mCreated = intent.getStringExtra(EXTRA_CREATED);
        mPagerId = intent.getStringExtra(EXTRA_PAGER_ID);
        mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
        mExamName = intent.getStringExtra(EXTRA_EXAM_NAME);
        mResultId = intent.getStringExtra(EXTRA_RESULT_ID);
        mIsH5 = intent.getBooleanExtra(EXTRA_IS_H5, false);
        mIsSwitch = intent.getBooleanExtra(EXTRA_SWITCH, false);

        SToolBar toolBar = fIb(R.id.id_answer_home_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mNameView = fIb(R.id.id_answer_home_name);
        mTotalView = fIb(R.id.id_answer_home_total);
        mMemoView = fIb(R.id.id_answer_home_memo);
        mCategoryLayout = fIb(R.id.id_answer_home_categories);
        mStartButton = fIb(R.id.id_answer_home_start);
        mStartButton.setOnClickListener(v -> startAnswer());
        mNameView.setText(mExamName);
        getSummaryInfo();
    }

    private Map<String, String> tokenParams() {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", BuildConfigs.getInstance().getAccessToken());
        return map;
    }

    /**
     * 试卷汇总
     */
    private void getSummaryInfo() {
        Map<String, String> map = tokenParams();
        map.put("paper_id", mPagerId);
        PagerVersionHelper.summaryInfoParam(map, mPagerId);
        MoldTestRSManager.getInstance().getSummaryInfo(map)
                .subscribe(new BaseCurrencyObserver<BaseEntity<AnswerHomeEntity>, AnswerHomeEntity>() {
                    @Override
                    public void onSuccess(AnswerHomeEntity data) {
                        showSummary(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String error, boolean isNetErr) {
                        ToastUtils.showCenterToast(error);
                    }
                });
    }

    private void showSummary(AnswerHomeEntity entity) {
        if (!canOptionUI() || entity == null || entity.paper == null) {
            return;
        }
        if (TextUtils.isEmpty(mExamName)) {
            mExamName = entity.paper.name;
            mNameView.setText(mExamName);
        }
        mTotalView.setText(StringResFormatter.getString(R.string.ssound_txt_answer_home_total,
                formatScore(entity.paper.totalScore)));
        mMemoView.setText(entity.paper.memo);
        mCategoryLayout.removeAllViews();
        if (entity.category != null) {
            for (AnswerQuestionsEntity category : entity.category) {
                View item = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, mCategoryLayout, false);
                ((TextView) item.findViewById(R.id.category_name)).setText(category.name);
                ((TextView) item.findViewById(R.id.question_num)).setText(
                        StringResFormatter.getString(R.string.ssound_txt_answer_home_score, category.totalScore));
                mCategoryLayout.addView(item);
            }
        }
        mStartButton.setEnabled(true);
    }

    private static String formatScore(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }

    /**
     * 开始答题：没有任务 id 时先发布这份试卷
     */
    private void startAnswer() {
        mStartButton.setEnabled(false);
        DialogUtilsV1.showLoadingDialog(this, StringResFormatter.getString(R.string.ssound_txt_answer_home_loading));
        if (!TextUtils.isEmpty(mTaskId)) {
            startTestPager();
            return;
        }
        Map<String, String> form = new HashMap<>();
        form.put("paper_id", mPagerId);
        MoldTestRSManager.getInstance().formPublishPager(BuildConfigs.getInstance().getAccessToken(), form)
                .subscribe(new BaseCurrencyObserver<BaseEntity<PublishEntity>, PublishEntity>() {
                    @Override
                    public void onSuccess(PublishEntity data) {
                        mTaskId = data.taskId;
                        startTestPager();
                    }

                    @Override
                    public void onFailure(String errorCode, String error, boolean isNetErr) {
                        onStartFailed(error);
                    }
                });
    }

    private void startTestPager() {
        Map<String, String> map = tokenParams();
        map.put("task_id", mTaskId);
        if (!TextUtils.isEmpty(mResultId)) {
            map.put("result_id", mResultId);
        }
        MoldTestRSManager.getInstance().startTestPager(map)
                .subscribe(new BaseCurrencyObserver<BaseEntity<StartTestPagerEntity>, StartTestPagerEntity>() {
                    @Override
                    public void onSuccess(StartTestPagerEntity data) {
                        if (TextUtils.isEmpty(mResultId)) {
                            mResultId = data.resultId;
                        }
                        loadPaper(data);
                    }

                    @Override
                    public void onFailure(String errorCode, String error, boolean isNetErr) {
                        onStartFailed(error);
                    }
                });
    }

    /**
     * 按试卷版本取试卷：v1 解析后下载音视频，v0 没有答题页
     */
    private void loadPaper(StartTestPagerEntity start) {
        Map<String, String> map = tokenParams();
        map.put("paper_id", mPagerId);
        final boolean isV1 = PagerVersionHelper.getCurrentPagerVersion(mPagerId) == PagerVersionHelper.KEY_VERSION_1;
        PagerVersionHelper.getPagerInfoCompat(mPagerId).getPagerViewInfo(map)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String body) {
                        if (!isV1) {
                            onStartFailed(StringResFormatter.getString(R.string.ssound_txt_answer_home_old_version));
                            return;
                        }
                        TestPaperV1Entity paper = new Gson().fromJson(body, TestPaperV1Entity.class);
                        if (paper == null || paper.getData() == null) {
                            onStartFailed(paper == null ? "" : paper.getMsg());
                            return;
                        }
                        sPaperDetailData = paper.getData().getPaperDetailData();
                        sPaperPageList = paper.getData().getPaperPageList();
                        downloadPaper(start);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error(TAG, "paper view: " + e.getMessage());
                        onStartFailed(StringResFormatter.getString(R.string.ssound_txt_answer_home_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 下载试卷里的音频和视频（题目、选项、题干图片格的音频），全部下载成功后打开答题页
     */
    private void downloadPaper(StartTestPagerEntity start) {
        List<String> urls = new ArrayList<>();
        for (List<TestPaperV1Entity.DataBean.PaperPageListBean> page : sPaperPageList) {
            for (TestPaperV1Entity.DataBean.PaperPageListBean bean : page) {
                addUrl(urls, bean.getAudio_url());
                addUrl(urls, bean.getVideo_url());
                if (bean.getAudio_arr() != null) {
                    for (String url : bean.getAudio_arr()) {
                        addUrl(urls, url);
                    }
                }
                if (bean.getSelected() != null) {
                    for (TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean selected : bean.getSelected()) {
                        addUrl(urls, selected.getAudio_url());
                    }
                }
            }
        }
        TPUrlsUtils.downCurrentRecordFileV1(this, urls, new DownLoadManagerNew.OnDownLoadCallback() {
            @Override
            public void downloadProgress(int downloadSize, int totalSize) {
            }

            @Override
            public void downloadFilesFailed(int code, String msg, FileDownloadEntity entity) {
                AppLogger.error(TAG, "download failed " + code + " " + msg + " " + entity.fileUrl);
            }

            @Override
            public void downloadCompleted(ArrayList<FileDownloadEntity> failedEntities) {
                if (failedEntities.isEmpty()) {
                    openTestPaper(start);
                } else {
                    onStartFailed(StringResFormatter.getString(R.string.ssound_txt_answer_home_failed));
                }
            }

            @Override
            public void downloadFilesSuccess(FileDownloadEntity entity) {
            }
        });
    }

    private static void addUrl(List<String> urls, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.equals("false", url) && !urls.contains(url)) {
            urls.add(url);
        }
    }

    private void openTestPaper(StartTestPagerEntity start) {
        if (!canOptionUI()) {
            return;
        }
        DialogUtilsV1.closeLoadingDialog();
        mStartButton.setEnabled(true);
        PublishEntity publishEntity = new PublishEntity();
        publishEntity.taskId = mTaskId;
        // 作业里的模考不能停下，到收卷时间自动结束
        boolean isCanStop = !mIsH5;
        long countdownTime = 0;
        try {
            countdownTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(start.endDate).getTime()
                    - System.currentTimeMillis();
        } catch (ParseException e) {
            AppLogger.error(TAG, "end date: " + start.endDate);
        }
        TestPaperV1Activity.startActivity(this, publishEntity, 0, start.time, start.endDate, mTaskId,
                "", mIsH5, mResultId, mExamName, mCreated, isCanStop, countdownTime, mIsSwitch, false);
    }

    private void onStartFailed(String message) {
        if (!canOptionUI()) {
            return;
        }
        DialogUtilsV1.closeLoadingDialog();
        mStartButton.setEnabled(true);
        ToastUtils.showCenterToast(message);
    }

    @Override
    public String getPageName() {
        return "AnswerHomeActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
