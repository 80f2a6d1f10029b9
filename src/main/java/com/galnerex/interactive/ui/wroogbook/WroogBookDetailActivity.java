package com.galnerex.interactive.ui.wroogbook;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.interactive.ui.view.WroogBookDetailUIOption;
import com.galnerex.interactive.ui.wroogbook.adapter.WroogBookDetailDelegate;
import com.galnerex.interactive.ui.wroogbook.entity.DetailIdInfoEntity;
import com.galnerex.interactive.ui.wroogbook.entity.ReasonEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookDetailListenEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookGrammarAnswerEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionReasonEntity;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DialogFactory;
import unnamed.ItemDelegate;
import unnamed.LoadingDialog;
import unnamed.MultiTypeAdapter;
import unnamed.StringResFormatter;

/**
 * 错题详情（/interactive/activity_wroog_book_correct，extras WROOG_BOOK_DETAIL_ID_LIST / _CURRENT_POSITION / _IS_WROOG）：
 * 一道错题的题目、原音、我的答案与错因；错题本里给每个错的小题选错因并提交，“下一道”看下一道错题。
 * 本题的错因都选好后（列表页重新加载，事件 90000103 带来新的错题 id）问是否订正下一道
 */
public class WroogBookDetailActivity extends XSBaseActivity<WroogBookDetailPresenter> implements
        WroogBookDetailUIOption, WroogBookDetailDelegate.OnChooseReasonListener {

    private MultiTypeAdapter mAdapter;
    private View mNextBt;
    private LoadingDialog mLoadingDialog;
    private int mReasonPosition;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_wroog_book_detail;
    }

    @Override
    public WroogBookDetailPresenter getPresenter() {
        return new WroogBookDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ssWroogBookDetail";
    }

    @Override
    public void onInitView() {
        SToolBar toolBar = findViewById(R.id.sToolBar);
        toolBar.setLeftClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new MultiTypeAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        WroogBookDetailDelegate delegate = new WroogBookDetailDelegate(this);
        for (Class row : new Class[]{WroogBookOriginalEntity.class, WroogBookOriginalPlayEntity.class,
                WroogBookDetailListenEntity.class, WroogBookGrammarAnswerEntity.class, WroogBookQuestionEntity.class,
                WroogBookQuestionReasonEntity.class}) {
            delegates.put(row, delegate);
        }
        mAdapter.addItemDelegate(delegates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mNextBt = findViewById(R.id.id_wroog_book_next);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        mNextBt.setOnClickListener(v -> {
            mCoreHandler.stop();
            mCoreHandler.nextDetail();
        });
    }

    @Override
    public void getData() {
        mCoreHandler.setNextVisible();
        mCoreHandler.getWroogBookDetail();
    }

    @Override
    public void onChooseReason(int position) {
        mReasonPosition = position;
        mCoreHandler.getReason();
    }

    /**
     * 错因单选，选中即提交
     */
    @Override
    public void showReasonList(List<ReasonEntity> list) {
        String[] reasons = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            reasons[i] = list.get(i).reason;
        }
        new AlertDialog.Builder(this).setTitle(R.string.ssound_txt_choose_reason)
                .setItems(reasons, (dialog, which) -> {
                    list.get(which).isSelect = true;
                    dialog.dismiss();
                    mCoreHandler.submitReason(mReasonPosition, reasons[which]);
                }).show();
    }

    @Override
    public void drawWroogBookDetailUI(List list) {
        mAdapter.clear();
        mAdapter.addAll(list);
    }

    @Override
    public void notifyItemByReason(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifySpecialItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void showSubmitReasonDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void showLoadingDetailDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDetailDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showDownLoadingAudioProgressDialog() {
        DialogUtilsV1.showLoadingDialog(this, StringResFormatter.getString(R.string.ssound_txt_download_progress, 0, 0));
    }

    @Override
    public void dismissDownLoadingAudioProgressDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void notifyAudioDownLoadProgress(int progress, int totalProgress) {
        DialogUtilsV1.showLoadingDialog(this, StringResFormatter.getString(R.string.ssound_txt_download_progress,
                progress, totalProgress));
    }

    @Override
    public void noEnoughStorageSpace() {
        ToastUtils.showCenterToast(R.string.ssound_txt_no_enough_space);
    }

    @Override
    public void showToast(String content) {
        ToastUtils.showCenterToast(content);
    }

    @Override
    public void showNextButton() {
        mNextBt.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNextButton() {
        mNextBt.setVisibility(View.GONE);
    }

    /**
     * 还有错题：订正下一道（或回列表）；没有了：回列表
     */
    @Override
    public void showCompleteDialog(boolean hasIdList) {
        DialogFactory.Builder builder = DialogFactory.createAlertBuilder(this).setCancelable(false);
        if (hasIdList) {
            builder.setMessageRes(R.string.ssound_txt_wroog_complete_next)
                    .setPositiveTextRes(R.string.ssound_txt_next_wroog)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        mCoreHandler.nextDetail();
                    })
                    .setNegativeTextRes(R.string.ssound_txt_login_out)
                    .setNegativeListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
        } else {
            builder.setMessageRes(R.string.ssound_txt_wroog_complete)
                    .setPositiveTextRes(R.string.ssound_txt_know)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .setHideNegative(true);
        }
        builder.build().show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        if (event.eventType == 90000103) {
            mCoreHandler.showCompleteDialog((ArrayList<DetailIdInfoEntity>) event.data);
        }
    }

    @Override
    protected void onDestroy() {
        mLoadingDialog.dismiss();
        super.onDestroy();
    }
}
