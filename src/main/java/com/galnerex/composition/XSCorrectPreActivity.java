package com.galnerex.composition;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.XSCorrectPrePresenter;
import com.galnerex.composition.ui.XSCorrectPreUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

import unnamed.DialogFactory;

/**
 * 批改预览页：作文逐词显示，错误处着色；每处错误一张卡片，可接受改正或拒绝，处理完提交。
 * 也用于从批改记录重新打开一篇作文（带上次的处理结果）
 */
public class XSCorrectPreActivity extends BaseCorrectResultActivity<XSCorrectPrePresenter> implements XSCorrectPreUIOption {

    private SToolBar mSToolBar;
    private TextView mScoreTv;

    /**
     * @param result  批改引擎返回的 JSON
     * @param score   作业作文的得分；自由批改为空
     * @param entity  作业作文的信息；自由批改为 null
     * @param infoStr 上次提交的处理结果（correctInfo），没有时为 null
     */
    public static void start(Activity activity, String result, String score, CompositionWorkDataEntity entity, String infoStr) {
        Intent intent = new Intent(activity, XSCorrectPreActivity.class);
        intent.putExtra("composition_correct_result", result);
        intent.putExtra("composition_correct_score", score);
        intent.putExtra("composition_correct_entity", entity);
        intent.putExtra("composition_error_motify_reocord", infoStr);
        activity.startActivity(intent);
    }

    @Override
    public XSCorrectPrePresenter getPresenter() {
        return new XSCorrectPrePresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_correct_pre;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_correct_pre_tool_bar);
        mScoreTv = fIb(R.id.id_correct_pre_score);
        mScrollView = fIb(R.id.id_correct_pre_scroll);
        mEssayTv = fIb(R.id.id_correct_pre_essay);
        mCardsLayout = fIb(R.id.id_correct_pre_cards);
        if (!TextUtils.isEmpty(mCoreHandler.getScore())) {
            mScoreTv.setText(getString(R.string.ssound_txt_composition_score, mCoreHandler.getScore()));
            mScoreTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        fIb(R.id.id_correct_pre_accept_all).setOnClickListener(v -> mCoreHandler.acceptAll());
        fIb(R.id.id_correct_pre_submit).setOnClickListener(v -> mCoreHandler.prepareShowSubmitDialog());
    }

    @Override
    public void getData() {
        mCoreHandler.showCompositionPre();
        mCoreHandler.showErrorByCard();
    }

    @Override
    public void onErrorClick(CorrectResultEntity entity, int index) {
        mCoreHandler.clickErrorItem(entity, index);
    }

    @Override
    public void onOperation(boolean isCorrect, int index) {
        mCoreHandler.operationCardClick(isCorrect, index);
    }

    @Override
    public void showMsg(String message) {
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showSubmitDialog(String message) {
        DialogFactory.createConfirm(this)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton(getString(R.string.ssound_txt_composition_submit), (dialog, which) -> mCoreHandler.submit())
                .create()
                .show();
    }

    @Override
    public void showLoadingDialog(String message) {
        DialogUtilsV1.showLoadingDialog(this, message);
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void startCorrectRecordPager() {
        Intent intent = new Intent(this, XSCorrectRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 作业已提交：打开这次作业的成绩
     */
    @Override
    public void submitWorkComplete(CompositionWorkDataEntity entity) {
        CoreRouter.getInstance().jumpToCompositionWorkScoreDetail(entity.resultId, entity.category, entity.title);
        finish();
    }

    @Override
    public void showWorkDeleteDialig() {
        XSDialogUtils.showWorkDeleteDialog(this);
    }

    @Override
    public void showWorkRedoDialig(String message) {
        XSDialogUtils.showWorkRedoDialog(this, message);
    }

    @Override
    protected void onDestroy() {
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "XSCorrectPreActivity";
    }
}
