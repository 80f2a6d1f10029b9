/*
 * Shows the text-reading variant of the preview list and drives it through mCoreHandler, which
 * reports back through the XSWordPreviewUIOption callbacks. onInitView builds the list with one
 * XSTextPreviewDelegate and starts parsing with parseDataForText. onInitListener then wires the
 * toolbar, the commit button and the delegate's evaluation and message callbacks. Commit saves
 * through saveDataForText(true), and the DialogUtilsV1 loading dialog it may open is closed by
 * dimissDialog, showPreviewList or startPreview. updateSubmitText labels repeated answer rounds,
 * and startPreview either stays for a reload or hands a cached job on to the next screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Button;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSTextPreviewDelegate;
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
import unnamed.StringResFormatter;
import unnamed.AlertDialogWrapper;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;

public class XSTextPreviewActivity extends XSBaseActivity<XSWordPreviewPresenter> implements XSWordPreviewUIOption {
    private SToolBar sToolBar;
    private Button commitBt;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private XSTextPreviewDelegate delegate;
    /**
     * Kept so that setScrollEnable can turn list scrolling on and off later.
     */
    private WrapperLinerLayoutManager manager;
    private LoadingDialog2 mLoadingTextDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * Built on first use in updateSubmitText and then reused; its text is replaced before each
     * show.
     */
    private AlertDialogWrapper answerCountTimes;
    private Map<String, String> args = new HashMap<>();

    @Override
    public void getData() {
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xstext_preview;
    }

    @Override
    public XSWordPreviewPresenter getPresenter() {
        return new XSWordPreviewPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        commitBt = (Button) findViewById(R.id.commitBt);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new ItemAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<Class, ItemDelegate>();
        delegate = new XSTextPreviewDelegate();
        delegates.put(XSWordPreviewEntity.class, delegate);
        // Every XSWordPreviewEntity row is bound by this one delegate, which is also kept so that
        // onInitListener can attach its callbacks.
        adapter.addItemDelegate(delegates);
        manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // With no item animator, the single-row refreshes from setItemVisible redraw in place.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        mLoadingTextDialog = DialogFactory.createLoadingTextDialog(this);
        // mLoadingTextDialog is created before this call, so any showLoadingDialog call made
        // during parsing already finds it. mLoadingDialog is only ready after the next line.
        mCoreHandler.parseDataForText();
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> showLogoutDialog());
        commitBt.setOnClickListener(view -> {
            AnalyticsTracker.trackPlainEvent("Submit");
            // In practice mode no saving dialog is shown. Otherwise the ssound_txt_save_answer
            // loading dialog stays up until dimissDialog, showPreviewList or startPreview closes
            // it.
            if (!mCoreHandler.isTypePractice()) {
                DialogUtilsV1.showLoadingDialog(this, StringResFormatter.getString(R.string.ssound_txt_save_answer));
            }
            mCoreHandler.saveDataForText(true);
        });
        delegate.setListener(new XSTextPreviewDelegate.PreviewListener() {
            @Override
            public void evalSuccess(JSONObject json, XSWordPreviewEntity entity) {
                // Results that arrive after finish() are dropped rather than passed to
                // mCoreHandler.
                if (!isFinishing()) {
                    mCoreHandler.evalSuccess(json, entity);
                }
            }

            @Override
            public void showInfo(String msg) {
                // Delegate messages become centered toasts unless the activity is finishing.
                if (!isFinishing()) {
                    showErrorInfo(msg);
                }
            }
        });
    }

    @Override
    public void updateSubmitText(int all, int cur, boolean needRecommit) {
        // The round dialog appears only while getTextFirstInPreview is true. A copy already on
        // screen is dismissed first, so the new text is shown afresh.
        if (mCoreHandler.getTextFirstInPreview()) {
            String word = "老师要求作答" + all + "遍\n" + "第" + cur + "遍作答";
            if (answerCountTimes == null) {
                answerCountTimes = DialogFactory.newDialogBuilder(this)
                        .setTitle("提示")
                        .setContent(word)
                        .setSingleButton("知道了", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .build();
            }
            if (answerCountTimes.isShowing()) {
                answerCountTimes.dismiss();
            }
            answerCountTimes.setContent(word);
            answerCountTimes.show();
        }
        // Button label example: with needRecommit, all=3 and cur=1 give "继续第2遍作答", and cur=3 gives
        // "完成". Without needRecommit the label is "下一题" whatever the counts.
        if (needRecommit) {
            if (cur == all) {
                commitBt.setText("完成");
            } else {
                commitBt.setText("继续第" + (cur + 1) + "遍作答");
            }
        } else {
            commitBt.setText("下一题");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackEnterPage();
    }

    private void trackEnterPage() {
        // Paired with onPageEnd in onPause. A null category is recorded as the text "null".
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
    public void showErrorInfo(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void dimissDialog() {
        // Closes the loading dialog that the commit button opened outside practice mode.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialig() {
        // ensureRunOnMainThread builds the dialog on the main thread, whichever thread calls this.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSTextPreviewActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String reason) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(XSTextPreviewActivity.this, reason));
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // The dialog is not cancelable, so the user has to choose cancel or clear cache.
        DialogFactory.newAlertBuilder(this)
                .setCancelable(false)
                .setLeftButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftClickListener((dialog, which) -> dialog.dismiss())
                .setRightButtonText(R.string.ssound_txt_clear_cache)
                .setRightClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The dialog is dismissed first, then cache clearing is handed to a work
                    // thread, away from the click listener.
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(XSTextPreviewActivity.this));
                })
                .setTitle("内存空间不足100M！")
                .setContent("需清除缓存才能作答")
                .build().show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // After this is attached, any dismissal, including the one from dismissLoadingDialog, runs
        // cancelDownload. The listener is set again on every show.
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismissLoadingDialog() {
        mLoadingTextDialog.dismiss();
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
    public void setItemVisible(int position) {
        // Rebinds only the row at position; a count of 1 leaves the others untouched.
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showPreviewList(List<XSWordPreviewEntity> list) {
        // Closes the saving dialog before replacing all rows; an empty list leaves the screen
        // blank.
        DialogUtilsV1.closeLoadingDialog();
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void startPreview(JobCacheEntity cache, boolean reload) {
        DialogUtilsV1.closeLoadingDialog();
        // When reload is true, this screen stays with only the loading dialog closed. Otherwise
        // the cache entry is stored through IntentUtils, the text task detail is opened, and this
        // screen finishes.
        if (!reload) {
            IntentUtils
                    .getInstance(this)
                    .putString(cache);
            CoreRouter
                    .getInstance()
                    .jumpToTaskDetailText();
            finish();
        }
    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // category and score strings are converted with stringFormatInt before routing, and then
        // the preview closes.
        CoreRouter
                .getInstance()
                .jumpToTaskRecordDetail(this,
                        entity.recordId,
                        XSNumberFormatUtils.stringFormatInt(entity.category),
                        XSNumberFormatUtils.stringFormatInt(entity.score),
                        entity.memo);
        finish();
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
        // Always uses the ssound_txt_is_login_out prompt. The left button logs ConfirmExit with
        // the three ids and finishes; the right one only dismisses the dialog.
        DialogFactory.newDialogBuilder(this)
                .setContentRes(R.string.ssound_txt_is_login_out)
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
        // Returning true consumes back so that exit always needs confirmation; other keys go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showSubmitAnswerComplete() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showSuccessScoreDialog(String recordId, String category, int score, boolean evalTask, boolean enableRecord) {
        // Score display goes to ScoreMenuActivity, and this screen is not finished here.
        ScoreMenuActivity.start(this, score, recordId, category, evalTask, enableRecord);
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
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Checked inside the posted runnable because it may run after finishing has begun, so
            // no dialog is opened on a finishing activity.
            if (isFinishing()) {
                return;
            }
            XSDialogUtils.showNetCheckDialog(this);
        });
    }
}
