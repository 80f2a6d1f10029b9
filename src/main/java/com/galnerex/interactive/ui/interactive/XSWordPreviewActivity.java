/*
 * Shows a list of spoken-answer items for preview in a RecyclerView and lets the user submit them.
 * The presenter (`mCoreHandler`, a field not declared here) drives the screen through the
 * `XSWordPreviewUIOption` callbacks this activity implements. `onInitView` builds the adapter and
 * asks the presenter to parse data. The presenter then fills the list and toggles loading dialogs,
 * scrolling and the submit button. It finally opens a result or score screen. The toolbar's left
 * button and the back key both go through the same quit confirmation dialog, and analytics page
 * tracking is paired across `onResume` and `onPause`.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSWordPreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.MultiTypeAdapter;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;

/**
 * des:口语答题预览activity
 */
public class XSWordPreviewActivity extends XSBaseActivity<XSWordPreviewPresenter> implements
        XSWordPreviewUIOption {
    private SToolBar sToolBar;
    private RecyclerView recyclerView;
    private Button commitBt;
    /**
     * Adapter, delegate and layout manager are created only in `onInitView` and are reused by the
     * presenter callbacks below.
     */
    private MultiTypeAdapter adapter;
    private XSWordPreviewDelegate delegate;
    private WrapperLinerLayoutManager manager;

    /**
     * `mLoadingDialog` covers answer submission (`ShowSubmitAnswerLoading` /
     * `showSubmitAnswerComplete`), while `mLoadingTextDialog` covers the cancellable wait in
     * `showLoadingDialog`.
     */
    private LoadingDialog mLoadingDialog;
    private LoadingDialog2 mLoadingTextDialog;


    @Override public int getLayoutID() {
        return R.layout.ssound_activity_xsword_preview;
    }

    @Override public IUIOption getUIOperational() {
        return this;
    }

    /**
     * Each call builds a new presenter instance; the base activity decides when to call it.
     */
    @Override public XSWordPreviewPresenter getPresenter() {
        return new XSWordPreviewPresenter();
    }

    @Override public void onInitView() {
        Intent intent = getIntent();
        // Without a launch intent nothing below runs, so every view field stays null.
        if (intent == null) {
            return;
        }
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        commitBt = (Button) findViewById(R.id.commitBt);
        adapter = new MultiTypeAdapter();
        // The adapter picks a delegate by item class, so only `XSWordPreviewEntity` items have a
        // row renderer here.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        delegate = new XSWordPreviewDelegate();
        map.put(XSWordPreviewEntity.class, delegate);
        adapter.addItemDelegate(map);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the single-row refreshes from `setItemVisible` rebind in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        mLoadingTextDialog = DialogFactory.createLoadingTextDialog(this);
        // Parsing starts only after the adapter is attached, so a later `showPreviewList` call has
        // a list to fill.
        mCoreHandler.parseData(0);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override public void onInitListener() {
        sToolBar.setLeftClickListener(view -> showLogoutDialog());
        // Evaluation results from a row are forwarded to the presenter only while the activity is
        // not finishing, so callbacks that arrive after exit are dropped.
        delegate.setListener((object, entity) -> {
            if (!isFinishing()) {
                mCoreHandler.evalSuccess(object, entity);
            }
        });
        commitBt.setOnClickListener(view -> {
            // Rapid repeated taps are ignored, so one burst of clicks triggers at most one submit.
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("category", mCoreHandler.getCategory());
            map.put("result_id", mCoreHandler.getResultId());
            // The submit event is logged with category and result id before the presenter starts
            // the submit.
            AnalyticsTracker.trackEvent("Submit", map);
            mCoreHandler.submit();

        });
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen is counted, matching `pageDisappear`
        // in `onPause`.
        trackEnterPage();
    }

    private void trackEnterPage() {
        AnalyticsTracker.pageAppear(XSWordPreviewActivity.this, getPageName());
        Map<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(mCoreHandler.getCategory()));
        AnalyticsTracker.updatePageProperties(XSWordPreviewActivity.this, getSpmCntB(), map);
    }

    @Override public void onPause() {
        super.onPause();
        AnalyticsTracker.pageDisappear(XSWordPreviewActivity.this, getPageName());
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true), so leaving the screen only happens through the
        // quit dialog's left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void startPreview(final JobCacheEntity entity, boolean showLoadingDialog) {
    }

    /**
     * The text and submit loading dialogs are dismissed here so they do not outlive the
     * activity's window.
     */
    @Override public void onDestroy() {
        mLoadingTextDialog.dismiss();
        super.onDestroy();
        mLoadingDialog.dismiss();
    }

    @Override public void updateSubmitText(int position, int score, boolean hasHttpConnect) {
    }

    /**
     * 退出答题的弹框监听
     */
    private void showLogoutDialog() {
        // The message depends on whether the presenter reports practice mode. The right button
        // only closes the dialog and keeps the user answering, while the left button logs
        // ConfirmExit with result, category and content ids and then finishes the activity.
        DialogFactory.createQuitDialogBuilder(this).setMessage(mCoreHandler.isTypePractice() ?
                R.string.ssound_txt_no_save_answer :
                R.string.ssound_txt_is_login_out).setRightClickListener((dialog, which) -> dialog
                .dismiss()).setLeftClickListener((dialog, which) -> {
            Map<String, String> map = new HashMap<>();
            map.put("result_id", mCoreHandler.getResultId());
            map.put("category", mCoreHandler.getCategory());
            map.put("content_id", mCoreHandler.getContentId());
            AnalyticsTracker.trackEvent("ConfirmExit", map);
            dialog.dismiss();
            finish();
        }).setCancelable(true).setRightText(R.string.ssound_txt_answer).setLeftText(R.string
                .ssound_txt_login_out).build().show();
    }

    @Override public void showErrorInfo(String errorHint) {
        ToastUtils.showCenterToast(errorHint);
    }

    @Override public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override public void showSubmitAllTaskError() {
        // When submitting all tasks fails, the user is routed to the task detail screen with the
        // continue value, and this screen closes.
        CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(),
                "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override public void showSubmitAllTaskErrorByNet() {
        // The network-check dialog is posted to the main thread because this callback may arrive
        // from another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }


    @Override public void dimissDialog() {

    }

    @Override public void scrollSpecialPosition(int postion) {
        recyclerView.smoothScrollToPosition(postion);
    }

    @Override public void showWorkDeleteDialig() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override public void showWorkRedoDialig(String text) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, text));
    }

    @Override public void showNoEnoughSpaceDialog() {
        // The tip dialog is not cancelable, so the user must pick cancel or clear cache. Clearing
        // runs on a worker thread to keep that work off the UI thread.
        DialogFactory.createTipDialogBuilder(this).setCancelable(false).setLeftText(R.string.ssound_txt_add_to_class_cancel).setLeftClickListener((dialog1, which) ->
                dialog1.dismiss()
        ).setRightText(R.string.ssound_txt_clear_cache).setRightClickListener((dialog1, which) -> { // 清除缓存按钮
            dialog1.dismiss();
            UIThreadUtil.runOnWorkThread(
                    () -> BuildConfigs.getInstance().clearAppCache(this)
            );
        }).setTitle("内存空间不足100M！").setContent("需清除缓存才能作答").build().show();
    }

    @Override public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The listener fires on any dismissal, including the one done by `dismissLoadingDialog`,
        // and each time it asks the presenter to cancel the download.
        mLoadingTextDialog.setOnDismissListener(dialog -> {
            mCoreHandler.cancelDownload();
        });
    }

    @Override public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override public void setItemVisible(int position) {
        // A range of length 1 rebinds just the row at `position`.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override public void setScrollEnable(boolean enable) {
        // Scrolling is switched through the custom layout manager rather than on the RecyclerView
        // itself.
        manager.setScrollEnabled(enable);
    }

    @Override public void setButtonEnable(boolean enable) {
        // Both the enabled and the clickable flags are set, so the button neither looks active nor
        // accepts taps when disabled.
        commitBt.setEnabled(enable);
        commitBt.setClickable(enable);
    }

    @Override public void showPreviewList(List<XSWordPreviewEntity> list) {
        // The whole list is replaced each time rather than appended to.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override public String getPageName() {
        return "ssWorkPreview";
    }

    @Override public String getSpmCntB() {
        return "a1z24vz0.27097921";
    }

    @Override public void showSuccessScoreDialog(String recordId, String memo, int category,boolean star,boolean replay) {
        // The score screen opens on top of this one; unlike `startResults`, this activity is not
        // finished.
        ScoreMenuActivity.start(this, category, recordId, memo,star,replay);
    }

    @Override public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    /**
     * 展示结果页面
     *
     * @param resultEntity
     */
    @Override public void startResults(PracticeSubmitEntity resultEntity) {
        // Record category and score arrive as strings and are converted to ints before routing.
        // Finishing afterwards keeps back navigation from returning to the preview.
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, resultEntity.recordId,
                XSNumberFormatUtils.stringFormatInt(resultEntity.category),
                XSNumberFormatUtils.stringFormatInt(resultEntity.score), resultEntity.memo);
        finish();
    }

    @Override public void getData() {

    }


}
