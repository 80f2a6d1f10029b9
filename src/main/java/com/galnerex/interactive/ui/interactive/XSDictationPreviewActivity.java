package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSDictationPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSDictationPreviewPresenter;
import com.galnerex.interactive.ui.view.XSDictationPreviewUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

/**
 * 听写预览（/interactive/activity_job_task_dictation_preview）：作答是 IntentUtils 交来的 PreviewCacheEntity。
 * 列出各词写的答案，点“修改”改一个词（改好即保存），提交本类题后显示得分
 */
public class XSDictationPreviewActivity extends XSBaseActivity<XSDictationPreviewPresenter> implements
        XSDictationPreviewUIOption {

    private MultiTypeAdapter mAdapter;
    private LoadingDialog mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_dictation_preview;
    }

    @Override
    public XSDictationPreviewPresenter getPresenter() {
        return new XSDictationPreviewPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkDictationPreview";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(XSDictationPreviewEntity.class, new XSDictationPreviewDelegate(mCoreHandler));
        mAdapter.addItemDelegate(delegates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        findViewById(R.id.commitBt).setOnClickListener(v -> mCoreHandler.isSubmitAnswers());
    }

    @Override
    public void getData() {
        mCoreHandler.parseData(getIntent().getParcelableExtra("xs_parcelable_data"));
    }

    @Override
    public void nofityList(List<XSDictationPreviewEntity> list) {
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItemChange(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void showErrorInfo(String error) {
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void showAnswerSaveLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showAnswerSaveComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        DialogUtilsV1.showLoadingDialog(this, StringResFormatter.format(R.string.ssound_txt_save_answer));
    }

    @Override
    public void showSubmitAnswerComplete() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showSubmitAddTaskError() {
        XSDialogUtils.showNetCheckDialog(this);
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String result) {
        XSDialogUtils.showWorkRedoDialog(this, result);
    }

    @Override
    public void showSuccessScoreDialog(String category, String resultId, int totalScore, boolean isCanRedo,
                                       boolean isComplete) {
        ScoreMenuActivity.start(this, totalScore, category, resultId, isCanRedo, isComplete);
    }

    @Override
    protected void onDestroy() {
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
