package com.galnerex.composition;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.caidou.R;
import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.galnerex.composition.presenter.CompositionWorkDetailPresenter;
import com.galnerex.composition.ui.CompositionWorkDetailUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.List;

/**
 * 作文作业详情（路由 /mcomposition/activity_composition_work_Detail）：显示题目文字和图片，
 * “拍照作答”先检查正在批改的作文数，再打开拍照识别
 */
public class CompositionWorkDetailActivity extends XSBaseActivity<CompositionWorkDetailPresenter> implements CompositionWorkDetailUIOption {

    private SToolBar mSToolBar;
    private LinearLayout mQuestionLayout;

    @Override
    public CompositionWorkDetailPresenter getPresenter() {
        return new CompositionWorkDetailPresenter(getIntent());
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_work_detail;
    }

    @Override
    public void onInitView() {
        mSToolBar = fIb(R.id.id_work_detail_tool_bar);
        mSToolBar.setCenterTxt(getIntent().getStringExtra("composition_work_detail.title"));
        mQuestionLayout = fIb(R.id.id_work_detail_questions);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(v -> finish());
        fIb(R.id.id_work_detail_take_picture).setOnClickListener(v -> mCoreHandler.getCorrectNum());
    }

    @Override
    public void getData() {
        mCoreHandler.getCompositionWorkDetailData();
    }

    @Override
    public void showCompositionDetail(List<CompositionWorkDetailEntity> entities) {
        mQuestionLayout.removeAllViews();
        for (CompositionWorkDetailEntity entity : entities) {
            View view = LayoutInflater.from(this).inflate(R.layout.ssound_item_composition_question, mQuestionLayout, false);
            ((TextView) view.findViewById(R.id.id_composition_question_name)).setText(entity.qname);
            SimpleDraweeView picView = view.findViewById(R.id.id_composition_question_pic);
            if (TextUtils.isEmpty(entity.pic)) {
                picView.setVisibility(View.GONE);
            } else {
                ImageLoaderUtils.loadImage(picView, entity.pic);
            }
            mQuestionLayout.addView(view);
        }
    }

    @Override
    public void prepareTakePic() {
        XSTakePictureActivity.start(this, mCoreHandler.getJumpData());
    }

    @Override
    public void showLimitMsg() {
        ToastUtils.showCenterToast(getString(R.string.ssound_txt_composition_limit));
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, "");
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "CompositionWorkDetailActivity";
    }
}
