/*
 * Shows a vertical list of sentence preview items and passes recording results and the submit
 * action to mCoreHandler, which answers through the XSWordPreviewUIOption methods below to update
 * the screen. onInitView builds the list with its one delegate and then starts parsing with
 * parseData(1). onInitListener uses the views and delegate that onInitView assigns, so it has to
 * run after it, and it wires the toolbar, the per-item evaluation callback and the commit button.
 * mLoadingTextDialog covers downloads and cancels them when dismissed, while mLoadingDialog covers
 * answer submission.
 */
package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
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
import com.galnerex.interactive.ui.adapter.XSSentencePreviewDelegate;
import com.galnerex.interactive.ui.adapter.XSWordPreviewEntity;
import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;
import com.galnerex.interactive.ui.view.XSWordPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.ItemAdapter;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;

public class XSSentencePreviewActivity extends XSBaseActivity<XSWordPreviewPresenter> implements XSWordPreviewUIOption {
    private SToolBar sToolBar;
    private Button commitBt;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private XSSentencePreviewDelegate delegate;
    /**
     * Kept so that setScrollEnable can turn list scrolling on and off later.
     */
    private WrapperLinerLayoutManager manager;
    /**
     * Download dialog; showLoadingDialog ties its dismissal to cancelDownload.
     */
    private LoadingDialog2 mLoadingTextDialog;
    /**
     * Submission dialog; ShowSubmitAnswerLoading shows it and showSubmitAnswerComplete hides it.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    public void getData() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence_preview;
    }

    @Override
    public XSWordPreviewPresenter getPresenter() {
        return new XSWordPreviewPresenter();
    }

    @Override
    public void onInitView() {
        // With no launching intent the method returns before any view, adapter or dialog is
        // assigned, so every field here stays null.
        if (getIntent() == null) {
            return;
        }
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        commitBt = (Button) findViewById(R.id.commitBt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new ItemAdapter();
        // Rows are dispatched by item class, so every XSWordPreviewEntity added by showPreviewList
        // is bound by this one delegate. The delegate is also kept in a field so that
        // onInitListener can attach its callback.
        HashMap<Class, ItemDelegate> delegates = new HashMap<Class, ItemDelegate>();
        delegate = new XSSentencePreviewDelegate();
        delegates.put(XSWordPreviewEntity.class, delegate);
        adapter.addItemDelegate(delegates);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the single-row refreshes from setItemVisible redraw in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        mLoadingTextDialog = DialogFactory.createLoadingTextDialog(this);
        // mLoadingTextDialog is created before this call, so any showLoadingDialog call made while
        // parseData(1) runs already finds it. mLoadingDialog is only ready after the next line.
        mCoreHandler.parseData(1);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        // The toolbar back button goes through the same exit confirmation as the hardware back key
        // in onKeyDown.
        sToolBar.setLeftClickListener(view -> showLogoutDialog());
        delegate.setListener(new XSSentencePreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(JSONObject json, XSWordPreviewEntity entity) {
                // Evaluation results that arrive after finish() has been called are dropped
                // instead of being passed to mCoreHandler.
                if (!isFinishing()) {
                    mCoreHandler.evalSuccess(json, entity);
                }
            }
        });

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated tap inside the fast-click window returns here, so one press yields
                // one Submit event and one submit call.
                if (XSScreenUtils.isFastClick()) {
                    return;
                }
                // The same three ids go with ConfirmExit in showLogoutDialog, so submit and exit
                // events carry matching keys.
                Map<String, String> args = new HashMap<>();
                args.put("result_id", mCoreHandler.getResultId());
                args.put("category", mCoreHandler.getCategory());
                args.put("content_id", mCoreHandler.getContentId());
                AnalyticsTracker.trackEvent("Submit", args);
                mCoreHandler.submit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        trackEnterPage();
    }

    /**
     * Paired with onPageEnd in onPause. String.valueOf turns a null category into the text "null"
     * rather than putting a null value in the map.
     */
    private void trackEnterPage() {
        AnalyticsTracker.onPageStart(this, getPageName());
        Map<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(mCoreHandler.getCategory()));
        AnalyticsTracker.updatePageSpm(this, getSpmCntB(), map);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, getPageName());
    }

    @Override
    public void updateSubmitText(int all, int cur, boolean needRecommit) {

    }

    @Override
    public void showErrorInfo(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void showWorkDeleteDialig() {
        // ensureRunOnMainThread builds the dialog on the main thread, whichever thread calls this.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSSentencePreviewActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String reason) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(XSSentencePreviewActivity.this, reason));
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // The dialog is not cancelable, so the user must pick cancel or clear cache. Clearing runs
        // inside the click listener.
        DialogFactory.newAlertBuilder(this)
                .setCancelable(false)
                .setLeftButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftClickListener((dialog, which) -> dialog.dismiss())
                .setRightButtonText(R.string.ssound_txt_clear_cache)
                .setRightClickListener((dialog, which) -> {
                    dialog.dismiss();
                    BuildConfigs.getInstance().clearAppCache(XSSentencePreviewActivity.this);
                })
                .setTitle("内存空间不足100M！")
                .setContent("需清除缓存才能作答")
                .build().show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // After this is attached, any dismissal of the dialog, including the one from
        // dismissLoadingDialog, runs cancelDownload. The listener is set again on every show.
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dimissDialog() {

    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void setItemVisible(int position) {
        // Rebinds only the row at position; a count of 1 leaves the neighbouring rows untouched.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void setScrollEnable(boolean enable) {
        manager.setScrollEnabled(enable);
    }

    @Override
    public void setButtonEnable(boolean enable) {
        // Both flags are set, so a disabled button neither looks active nor takes taps.
        commitBt.setEnabled(enable);
        commitBt.setClickable(enable);
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> list) {
        // Replaces the whole list rather than appending to it; an empty list leaves no rows.
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String recordId, String category, int score, boolean evalTask, boolean enableRecord) {
        // Score display is handed to ScoreMenuActivity, and this screen is not finished here.
        ScoreMenuActivity.start(this, score, recordId, category, evalTask, enableRecord);
    }

    @Override
    public void startPreview(JobCacheEntity cache, boolean reload) {

    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // category and score arrive as strings and are converted with stringFormatInt before
        // routing. finish() then closes the preview.
        CoreRouter
                .getInstance()
                .jumpToTaskRecordDetail(this, entity.recordId,
                        XSNumberFormatUtils.stringFormatInt(entity.category),
                        XSNumberFormatUtils.stringFormatInt(entity.score),
                        entity.memo);
        finish();
    }

    @Override
    public void ShowSubmitAnswerLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showSubmitAllTaskError() {
        // Routes to the task detail for this result with a continue value, then closes the
        // preview.
        CoreRouter
                .getInstance()
                .jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value");
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(XSSentencePreviewActivity.this));
    }

    @Override
    public String getPageName() {
        return "ssWorkPreview";
    }

    @Override
    public String getSpmCntB() {
        return "a1z24vz0.27097921";
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    private void showLogoutDialog() {
        // In practice mode the prompt uses ssound_txt_no_save_answer. The left button logs
        // ConfirmExit and finishes; the right one only dismisses the dialog, so the user stays.
        DialogFactory.newDialogBuilder(this)
                .setContentRes(mCoreHandler.isTypePractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_is_login_out)
                .setRightClickListener((dialog, which) -> dialog.dismiss())
                .setLeftClickListener((dialog, which) -> {
                    Map<String, String> args = new HashMap<>();
                    args.put("result_id", mCoreHandler.getResultId());
                    args.put("category", mCoreHandler.getCategory());
                    args.put("content_id", mCoreHandler.getContentId());
                    AnalyticsTracker.trackEvent("ConfirmExit", args);
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setRightButtonText(R.string.ssound_txt_answer)
                .setLeftButtonText(R.string.ssound_txt_login_out)
                .build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so default handling never closes the activity; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
