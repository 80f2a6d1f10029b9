package com.galnerex.interactive.ui.interactive;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.presenter.XSChooseAnswerPresenter;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import unnamed.DialogFactory;

/**
 * 选择题（/interactive/activity_job_task_choice_single，作业里单选、完形、阅读走 /interactive/activity_job_task_close）：
 * 题目是 IntentUtils 交来的 JobCacheEntity。点一个选项即选中它，下一题时保存这题的作答；
 * 最后一题完成后进答题卡，在那里提交
 */
public class XSChooseAnswerActivity extends BaseQuestionActivity<XSChooseAnswerPresenter> implements XSChooseAnswerUIOption {

    private TextView mProgressTv;
    private TextView mMaterialTv;
    private TextView mTitleTv;
    private LinearLayout mOptionsLl;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_choose_answer;
    }

    @Override
    public XSChooseAnswerPresenter getPresenter() {
        return new XSChooseAnswerPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkChooseAnswer";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        mProgressTv = findViewById(R.id.id_choose_answer_progress);
        mMaterialTv = findViewById(R.id.id_choose_answer_material);
        mTitleTv = findViewById(R.id.id_choose_answer_title);
        mOptionsLl = findViewById(R.id.id_choose_answer_options);
        mNextBt = findViewById(R.id.id_choose_answer_next);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        mNextBt.setOnClickListener(v -> mCoreHandler.performClickFun(true));
    }

    @Override
    public void getData() {
        mCoreHandler.loadData(IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .getEntity(JobCacheEntity.class));
    }

    @Override
    public void showDataView(XSChooseAnswerItemEntity itemEntity, int totalSize, int index, boolean isSmallQuestion) {
        mProgressTv.setText(getString(R.string.ssound_txt_progress, index + 1, totalSize));
        String material = itemEntity.getMaterial();
        mMaterialTv.setVisibility(TextUtils.isEmpty(material) ? View.GONE : View.VISIBLE);
        mMaterialTv.setText(material);
        mTitleTv.setText(itemEntity.getTitle());
        showOptions(itemEntity);
    }

    /**
     * 各选项，已选的那个为选中状态；点选项即选中
     */
    private void showOptions(XSChooseAnswerItemEntity itemEntity) {
        mOptionsLl.removeAllViews();
        XSFinishSentenceEntity.ChildrenBean.AnswerBean chosen = itemEntity.getCustomAnswer();
        for (XSFinishSentenceEntity.ChildrenBean.AnswerBean option : itemEntity.getOptions()) {
            TextView optionTv = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.ssound_item_choose_answer_option, mOptionsLl, false);
            optionTv.setText(option.getFlag() + ". " + option.getTitle());
            optionTv.setSelected(chosen != null && TextUtils.equals(chosen.getId(), option.getId()));
            optionTv.setOnClickListener(v -> {
                itemEntity.choose(option);
                showOptions(itemEntity);
            });
            mOptionsLl.addView(optionTv);
        }
    }

    @Override
    public void showSmallQuestionNextBtn() {
        mIsLast = false;
        mNextBt.setText(R.string.ssound_txt_small_next);
    }

    /**
     * 最后一题之后进答题卡（题型、作答 id、任务 id 与作答 JSON）
     */
    @Override
    public void switchPage(boolean isNext) {
        if (!mIsLast) {
            mCoreHandler.nextQuestion();
            return;
        }
        jumpToAnswerMenu(mCoreHandler.getDataString(), mCoreHandler.getCategory(), mCoreHandler.getResultId(),
                mCoreHandler.getTaskId());
    }
}
