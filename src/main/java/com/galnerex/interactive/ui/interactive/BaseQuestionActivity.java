package com.galnerex.interactive.ui.interactive;

import android.widget.Button;

import com.galnerex.interactive.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import unnamed.LoadingDialog;

/**
 * 一题一页、最后一题完成后进答题卡的答题页（选择题、填空）的公共部分：“下一题 / 完成”按钮、加载框、进答题卡
 */
public abstract class BaseQuestionActivity<P extends XSCommonPresenter> extends XSBaseActivity<P> {

    protected Button mNextBt;
    protected LoadingDialog mLoadingDialog;
    protected boolean mIsLast;

    public void showBtnNextTxt() {
        mIsLast = false;
        mNextBt.setText(R.string.ssound_txt_next);
    }

    public void showBtnCompleteTxt() {
        mIsLast = true;
        mNextBt.setText(R.string.ssound_txt_finish);
    }

    /**
     * 最后一题之后进答题卡（题型、作答 id、任务 id 与作答 JSON）
     */
    protected void jumpToAnswerMenu(String data, String category, String resultId, String taskId) {
        DataTagEntity dataTagEntity = DataTagEntity.instance(data);
        dataTagEntity.tag = category;
        dataTagEntity.tag1 = resultId;
        dataTagEntity.tag2 = taskId;
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(dataTagEntity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
        finish();
    }

    public void showDialog() {
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        mLoadingDialog.dismiss();
    }

    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    protected void onDestroy() {
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
