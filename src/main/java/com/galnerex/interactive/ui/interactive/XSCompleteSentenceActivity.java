package com.galnerex.interactive.ui.interactive;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.presenter.XSCompleteSentencePresenter;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.IntentUtils;

import unnamed.DialogFactory;

/**
 * 填空 / 完成句子 / 翻译（/interactive/activity_job_task_complete_sentence，作业里 181、184、185 走
 * /interactive/activity_job_task_completion）：题目是 IntentUtils 交来的 JobCacheEntity。
 * 一题一页，每个空一个输入框，下一题时保存这题写了的空；最后一题完成后进答题卡，在那里提交
 */
public class XSCompleteSentenceActivity extends BaseQuestionActivity<XSCompleteSentencePresenter> implements
        XSCompleteSentenceUIOption {

    private SToolBar mToolBar;
    private TextView mProgressTv;
    private TextView mQuestionTv;
    private LinearLayout mBlanksLl;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_complete_sentence;
    }

    @Override
    public XSCompleteSentencePresenter getPresenter() {
        return new XSCompleteSentencePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkCompleteSentence";
    }

    @Override
    public void onInitView() {
        mToolBar = findViewById(R.id.sToolBar);
        mToolBar.setLeftClickListener(v -> finish());
        mProgressTv = findViewById(R.id.id_complete_sentence_progress);
        mQuestionTv = findViewById(R.id.id_complete_sentence_question);
        mBlanksLl = findViewById(R.id.id_complete_sentence_blanks);
        mNextBt = findViewById(R.id.id_complete_sentence_next);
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
    public void showCenterTitle(String centerTitle) {
        mToolBar.setCenterTxt(centerTitle);
    }

    @Override
    public void refreshProcess(int total, int current) {
        mProgressTv.setText(getString(R.string.ssound_txt_progress, current, total));
    }

    /**
     * 题目与每个空的输入框：写的内容即这个空的作答（小题的 customAnswer 与 answers 里的一项）
     */
    @Override
    public void showCompletionPage(XSInteractiveItemCompleteSentenceEntity entity) {
        mQuestionTv.setText(entity.finishSentenceEntity.getQname());
        mBlanksLl.removeAllViews();
        for (int i = 0; i < entity.children.size(); i++) {
            final XSFinishSentenceEntity.ChildrenBean child = entity.children.get(i);
            final XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity status = entity.answers.get(i);
            EditText blankEt = new EditText(this);
            blankEt.setSingleLine(true);
            blankEt.setHint(child.getQname());
            blankEt.setText(status.answer);
            blankEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    status.answer = text;
                    XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = null;
                    if (!TextUtils.isEmpty(text)) {
                        answer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                        answer.setId(child.getId());
                        answer.setQ_id(child.getPid());
                        answer.setTitle(text);
                        answer.setFinish(true);
                    }
                    child.setCustomAnswer(answer);
                }
            });
            mBlanksLl.addView(blankEt);
        }
    }

    @Override
    public void showNextQuestionView(int currentPosition, int totalSize) {
        refreshProcess(totalSize, currentPosition + 1);
    }

    @Override
    public void scrollToPosition(int index) {
        // 一题一页，没有列表可滚
    }

    /**
     * 最后一题之后进答题卡（题型、作答 id、任务 id 与作答 JSON）
     */
    @Override
    public void switchPage(boolean next) {
        if (!mIsLast) {
            mCoreHandler.nextPosition();
            return;
        }
        jumpToAnswerMenu(mCoreHandler.getXsInteractiveCompleteSentenceEntityString(), mCoreHandler.getCategory(),
                mCoreHandler.getResultId(), mCoreHandler.getTaskId());
    }
}
