package com.galnerex.task.ui.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.List;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;

/**
 * 作业记录详情（galnerex://work/score 或 /task/activity_task_record_detail）：作业名、总分和各题型的得分；
 * 点一个题型查看它的答题详情（配音先下载两个视频，作文打开作文成绩），作业可以重做。
 * 练习的成绩只显示启动参数带来的得分、答题详情入口和评语。
 */
public class XSRecordDetailActivity extends XSBaseActivity<XSRecordDetailPresenter> implements XSRecordDetailUIOption {

    private TextView mNameTv;
    private TextView mScoreTv;
    private TextView mRedoTv;
    private LinearLayout mCategoryLayout;
    private LoadingDialog mLoadingDialog;

    @Override
    public XSRecordDetailPresenter getPresenter() {
        return new XSRecordDetailPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_task_record_detail;
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = fIb(R.id.id_task_record_detail_tool_bar);
        toolBar.setLeftClickListener(v -> finish());
        mNameTv = fIb(R.id.nameTv);
        mScoreTv = fIb(R.id.scoreTv);
        mRedoTv = fIb(R.id.id_task_redo_tv);
        mCategoryLayout = fIb(R.id.id_task_category_layout);
        mRedoTv.setVisibility(mCoreHandler.isPractice() ? View.GONE : View.VISIBLE);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        mRedoTv.setOnClickListener(v -> mCoreHandler.performRedoTask());
    }

    @Override
    public void getData() {
        mLoadingDialog.show();
        mCoreHandler.refresh();
    }

    @Override
    public void showDatas(XSCompleteWorkScoreDetailEntity data) {
        mNameTv.setText(data.getAstring());
        mScoreTv.setText(getString(R.string.ssound_txt_interactive_score_str, data.getScore()));
        mCategoryLayout.removeAllViews();
        for (XSCompleteWorkScoreDetailEntity.CategoryBean bean : data.getCategory()) {
            addRow(bean.getName(), getString(R.string.ssound_txt_interactive_score_str, bean.getScore()),
                    v -> openCategory(bean.getCategory(), data.getAstring()));
        }
    }

    @Override
    public void showDatasForPractice(List<Object> datas) {
        mLoadingDialog.dismiss();
        mCategoryLayout.removeAllViews();
        for (Object item : datas) {
            if (item instanceof XSRecordDetailHeadEntity) {
                mScoreTv.setText(getString(R.string.ssound_txt_interactive_score_str, ((XSRecordDetailHeadEntity) item).score));
            } else if (item instanceof XSPracticeCompleteWorkScoreDetailEntity) {
                XSPracticeCompleteWorkScoreDetailEntity detail = (XSPracticeCompleteWorkScoreDetailEntity) item;
                addRow(getString(R.string.ssound_txt_task_answer_detail), "",
                        v -> openAnswerDetails(detail.resultId, detail.category, true));
            } else {
                addRow(getString(R.string.ssound_txt_task_memo, (String) item), "", null);
            }
        }
    }

    private void addRow(String name, String score, View.OnClickListener listener) {
        View row = LayoutInflater.from(this).inflate(R.layout.ssound_item_task_record_detail, mCategoryLayout, false);
        ((TextView) row.findViewById(R.id.nameTv)).setText(name);
        ((TextView) row.findViewById(R.id.scoreTv)).setText(score);
        row.setOnClickListener(listener);
        mCategoryLayout.addView(row);
    }

    /**
     * 配音看配音作品，作文看作文成绩，其它题型看答题详情
     */
    private void openCategory(int category, String title) {
        if (QuestionType.isDubbing(category)) {
            mCoreHandler.lookDetailByDubbing();
        } else if (QuestionType.isWriting(category)) {
            CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(mCoreHandler.getResultId(), String.valueOf(category), title);
        } else {
            openAnswerDetails(mCoreHandler.getResultId(), category, false);
        }
    }

    private void openAnswerDetails(String resultId, int category, boolean isPractice) {
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(JobCacheEntity.createEntityForPracticeDetail(resultId, category, isPractice));
        CoreRouter.getInstance().jumpToTaskAnswerDetails();
    }

    @Override
    public void showLoadDataComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showLoadDataError() {
        ToastUtils.showShort(getString(R.string.ssound_txt_task_load_failed));
    }

    @Override
    public void showDataLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void closeDataLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showLoadingDialog(String text) {
        mLoadingDialog.setMessage(text);
        mLoadingDialog.show();
    }

    @Override
    public void closeLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    /**
     * 重做：作业首页刷新，打开重新开始的作业
     */
    @Override
    public void showRedoSuccess(XSRedoEntity data) {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        CoreRouter.getInstance().jumpToTaskDetail(data.getResult_id());
        finish();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialogForRedo(this);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        CoreRouter.getInstance().jumpToDubbingDetail(entity);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkRecordDetail";
    }
}
