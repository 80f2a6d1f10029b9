package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.RecyclerView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.details.XSAnswerDetailDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.dictation.XSAnswerDictationEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceBeanEntity;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.roleplay.SentenceLessonEntity;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.sen.SentenceJustEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleSentenceEntity;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.text.XSTextArticleTitleEntity;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanDelegate;
import com.galnerex.interactive.ui.adapter.answer.details.words.WordsBeanEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.open.question.OpenQuestionDetailDelegate;
import com.galnerex.interactive.ui.adapter.open.question.QuestionStemEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.adapter.open.question.TipEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.galnerex.interactive.ui.view.XSAnswerDetailUIOption;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog2;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

/**
 * 答题详情（/interactive/activity_interactive_answer_details）：已完成的一类题的每一项（单词、句子、课文的段、
 * 角色扮演学生读的句子，可播放原音和自己的录音；听写的词与对错；开放题的作答；笔试题的作答与答案）。
 * 作答来自任务详情页经 IntentUtils 交来的 JobCacheEntity，
 * 或链接里的 recordId、category、isPractice
 */
public class XSAnswerDetailsActivity extends XSBaseActivity<XSAnswerDetailsPresenter> implements XSAnswerDetailUIOption {

    private MultiTypeAdapter mAdapter;
    private WrapperLinerLayoutManager mLayoutManager;
    private LoadingDialog2 mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_answer_details;
    }

    @Override
    public XSAnswerDetailsPresenter getPresenter() {
        return new XSAnswerDetailsPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWorkAnswerDetail";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(WordsBeanEntity.class, new WordsBeanDelegate());
        delegates.put(SentenceJustEntity.class, new SentenceJustDelegate());
        delegates.put(XSTextArticleTitleEntity.class, new XSTextArticleTitleDelegate());
        delegates.put(XSTextArticleSentenceEntity.class, new XSTextArticleSentenceDelegate());
        delegates.put(SentenceLessonEntity.class, new SentenceLessonDelegate());
        delegates.put(SentenceBeanEntity.class, new SentenceBeanDelegate());
        delegates.put(XSAnswerDictationEntity.class, new XSAnswerDictationDelegate());
        delegates.put(XSAnswerDetailEntity.class, new XSAnswerDetailDelegate());
        OpenQuestionDetailDelegate openQuestion = new OpenQuestionDetailDelegate();
        for (Class type : new Class[]{TipEntity.class, QuestionStemEntity.class, OpenAnswerDetailEntity.class,
                ImgEntity.class, RecordEntity.class, TextEntity.class, String.class}) {
            delegates.put(type, openQuestion);
        }
        mAdapter.addItemDelegate(delegates);
        mLayoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mLoadingDialog = DialogFactory.createLoadingTextDialog(this);
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public void getData() {
        mCoreHandler.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mCoreHandler.pausePlayAudio();
        mCoreHandler.resetPlayState();
    }

    @Override
    public void showAllWordsData(ArrayList<Object> beans) {
        mAdapter.clear();
        mAdapter.addAll(beans);
    }

    @Override
    public void showRolePlayDetails(ArrayList<Object> beans) {
        mAdapter.clear();
        mAdapter.addAll(beans);
    }

    @Override
    public void showDetailSingleChoose(List<XSAnswerDetailEntity> entities) {
        mAdapter.clear();
        mAdapter.addAll(entities);
    }

    @Override
    public void showLoadDataError() {
        ToastUtils.showCenterToast(StringResFormatter.getString(R.string.ssound_txt_interactive_load_error));
    }

    @Override
    public void makeUnScrollable() {
        mLayoutManager.setScrollEnabled(false);
    }

    @Override
    public void makeCanScrollable() {
        mLayoutManager.setScrollEnabled(true);
    }

    @Override
    public void showFileLoadDialog() {
        mLoadingDialog.setMessage(StringResFormatter.getString(R.string.ssound_txt_loading_file));
        mLoadingDialog.show();
    }

    @Override
    public void showFileLoadSuccessTips() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showFileLoadErrorTips() {
        mLoadingDialog.dismiss();
        ToastUtils.showCenterToast(StringResFormatter.getString(R.string.ssound_txt_download_audio_failed));
    }
}
