package com.galnerex.interactive.ui.interactive;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSDictationPresenter;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;

/**
 * 听写（/interactive/activity_job_task_dictation）：题目是 IntentUtils 交来的 JobCacheEntity。
 * 一个词一页：听原音（可看词义提示），写出单词，保存后下一个；写完进听写预览
 */
public class XSDictationActivity extends XSBaseActivity<XSDictationPresenter> implements XSDictationUIOption {

    private TextView mProgressTv;
    private TextView mTipTv;
    private Button mPlayBt;
    private EditText mInputEt;
    private Button mNextBt;
    private LoadingDialog mLoadingDialog;
    private final Runnable mPlayEnd = this::playComplete;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_dictation;
    }

    @Override
    public XSDictationPresenter getPresenter() {
        return new XSDictationPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkDictation";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        mProgressTv = findViewById(R.id.id_dictation_progress);
        mTipTv = findViewById(R.id.id_dictation_tip);
        mPlayBt = findViewById(R.id.id_dictation_play);
        mInputEt = findViewById(R.id.id_dictation_input);
        mNextBt = findViewById(R.id.id_dictation_next);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        mPlayBt.setOnClickListener(v -> mCoreHandler.playSound());
        mTipTv.setOnClickListener(v -> mCoreHandler.setTipText(mTipTv.getText().toString()));
        mNextBt.setOnClickListener(v -> mCoreHandler.saveDataAndShotScreen(mInputEt.getText().toString().trim()));
    }

    @Override
    public void getData() {
        mCoreHandler.parseData();
        mCoreHandler.setViewStr();
    }

    @Override
    public void timerShow(int answerdAll) {
        if (answerdAll == 1) {
            ToastUtils.showCenterToast(R.string.ssound_txt_start_before);
        }
    }

    @Override
    public void setViewStr(int position, int total, boolean isLast) {
        mProgressTv.setText(getString(R.string.ssound_txt_progress, position, total));
        mInputEt.setText("");
        mNextBt.setText(isLast ? R.string.ssound_txt_finish : R.string.ssound_txt_next);
    }

    @Override
    public void setTipText(String text, boolean isShowSound) {
        mTipTv.setText(text);
    }

    /**
     * 原音放着时按钮为“停止”，放完（duration 之后）恢复
     */
    @Override
    public void playSoundReadyComplete(long duration) {
        mPlayBt.setText(R.string.ssound_txt_stop_play);
        mPlayBt.removeCallbacks(mPlayEnd);
        mPlayBt.postDelayed(mPlayEnd, duration);
    }

    @Override
    public void playComplete() {
        mPlayBt.removeCallbacks(mPlayEnd);
        mPlayBt.setText(R.string.ssound_txt_play);
    }

    @Override
    public void showErrorInfo(String error) {
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void showLoadingDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismisDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void savaSuccess() {
        mCoreHandler.setViewStr();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void startPreview(PreviewCacheEntity previewCacheEntity) {
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(previewCacheEntity);
        CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
        finish();
    }

    @Override
    protected void onDestroy() {
        mPlayBt.removeCallbacks(mPlayEnd);
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
