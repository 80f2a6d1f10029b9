package com.galnerex.composition;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.caidou.R;
import com.galnerex.composition.entity.CorrectResultEntity;
import com.galnerex.composition.presenter.CompositionScoreDetailPresenter;
import com.galnerex.composition.ui.CompositionScoreDetailUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * 作文作业成绩详情（路由 /mcomposition/activity_composition_work_score_Detail）：题目、得分、
 * 老师评语、批改后的作文和纠错卡片、参考范文；可以重做时显示“重做”
 */
public class CompositionScoreDetailActivity extends BaseCorrectResultActivity<CompositionScoreDetailPresenter> implements CompositionScoreDetailUIOption {

    private SToolBar mSToolBar;
    private TextView mScoreTv;
    private TextView mQuestionTv;
    private SimpleDraweeView mPicView;
    private TextView mMemoTv;
    private TextView mSampleTv;
    private View mRedoBtn;

    @Override
    public CompositionScoreDetailPresenter getPresenter() {
        return new CompositionScoreDetailPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_score_detail;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_score_detail_tool_bar);
        mScoreTv = fIb(R.id.id_score_detail_score);
        mQuestionTv = fIb(R.id.id_score_detail_question);
        mPicView = fIb(R.id.id_score_detail_pic);
        mMemoTv = fIb(R.id.id_score_detail_memo);
        mScrollView = fIb(R.id.id_score_detail_scroll);
        mEssayTv = fIb(R.id.id_score_detail_essay);
        mCardsLayout = fIb(R.id.id_score_detail_cards);
        mSampleTv = fIb(R.id.id_score_detail_sample);
        mRedoBtn = fIb(R.id.id_score_detail_redo);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        mRedoBtn.setOnClickListener(v -> mCoreHandler.performRedoTask());
    }

    @Override
    public void getData() {
        mCoreHandler.getCompositionScoreDetail();
    }

    @Override
    public void showCompositionDetail(String pic, String qname, String answer, String score, String memo, String title, int redo) {
        mSToolBar.setCenterTxt(TextUtils.isEmpty(title) ? getString(R.string.ssound_txt_composition_score_detail) : title);
        mScoreTv.setText(getString(R.string.ssound_txt_composition_score, score));
        mQuestionTv.setText(qname);
        if (!TextUtils.isEmpty(pic)) {
            mPicView.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(mPicView, pic);
        }
        if (!TextUtils.isEmpty(memo)) {
            mMemoTv.setVisibility(View.VISIBLE);
            mMemoTv.setText(getString(R.string.ssound_txt_composition_memo, memo));
        }
        if (!TextUtils.isEmpty(answer)) {
            fIb(R.id.id_score_detail_sample_title).setVisibility(View.VISIBLE);
            mSampleTv.setVisibility(View.VISIBLE);
            mSampleTv.setText(answer);
        }
        mRedoBtn.setVisibility(redo == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorClick(CorrectResultEntity entity, int index) {
        mCoreHandler.clickErrorItem(entity, index);
    }

    @Override
    public void onOperation(boolean isCorrect, int index) {
        mCoreHandler.operationCardClick(isCorrect, index);
    }

    /**
     * 重做：打开新的作文作业详情
     */
    @Override
    public void showRedoSuccess(XSRedoEntity entity, String category) {
        CoreRouter.getInstance().jumpToCompositionWorkDetail(entity.getResult_id(), entity.getName(), category);
        finish();
    }

    @Override
    public void showWorkDeleteDialog() {
        XSDialogUtils.showWorkDeleteDialogForRedo(this);
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, "");
    }

    @Override
    public void dismissLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CompositionScoreDetailActivity";
    }
}
