/*
 * Shows role-play items in a vertical RecyclerView and ends with a button that submits the current
 * attempt. getData reads the attempt's items, completion flag, result id, category and attempt
 * counts from the intent, labels the button, and passes everything to mCoreHandler.loadData. The
 * activity supplies itself from getUIOperational as the XSRolePlayPreviewUIOption implementation,
 * so list contents, scrolling, loading dialogs and follow-up navigation are driven through the
 * overridden UI methods. The submit button pauses audio and calls mCoreHandler.saveQuestionCache.
 * showCacheQuestionSuccess then either opens the score page or posts an event and closes. Leaving
 * the page goes through one of two confirmation dialogs that open the task detail for the result
 * id.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayPreviewItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayPreviewAdapter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.EmptyLayoutView;
import unnamed.EmptyLayoutConfig;
import unnamed.AlertDialogWrapper;
import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.LoadingDialog2;

public class RolePlayPreviewActivity extends XSBaseActivity<XSRolePlayPreviewPresenter> implements
        XSRolePlayPreviewUIOption
{
    /**
     * Shown by showSaveQuestionDialog and dismissed by closeSaveQuestionDialog; mLoadingTextDialog
     * does the same for the file-download callbacks, and onDestroy dismisses both.
     */
    private LoadingDialog                          mLoadingDialog;
    private LoadingDialog2                         mLoadingTextDialog;
    private RecyclerView                           mRvContent;
    private XSRolePlayPreviewAdapter               mAdapter;
    private TextView                               mTvNextQuestion;
    /**
     * mBackNotSave is used when mCoreHandler reports no save and for every intercepted hardware
     * key; mBackSave is used only from performBackClick after a save.
     */
    private AlertDialogWrapper                     mBackNotSave;
    private AlertDialogWrapper                     mBackSave;
    private SToolBar                               mStoolBar;
    private WrapperLinerLayoutManager              layoutManager;
    /**
     * Required and current attempt counts, both defaulting to 1. When isComplete is set, their
     * equality marks the last attempt: totalTime 3 with currentTime 2 means one attempt remains.
     */
    private int                                    totalTime  =1;
    private int                                    currentTime=1;
    private boolean                                isShow     =false;
    /**
     * Read from the intent in getData; isComplete also decides the button text, the branch taken
     * after a save, and whether cache-change events are applied.
     */
    private boolean                                isComplete;
    private String                                 resultId;
    private String                                 category;
    /**
     * Built on the first getData that needs it and reused afterwards, with only its message
     * replaced.
     */
    private AlertDialogWrapper answerCountTimes;


    @Override
    public int getLayoutID()
    {
        return R.layout.ssound_activity_layout_role_play_preview;
    }

    @Override
    public XSRolePlayPreviewPresenter getPresenter()
    {
        // The presenter is built from the launching intent, the same one getData reads.
        return new XSRolePlayPreviewPresenter(getIntent());
    }

    @Override
    public void onInitView()
    {
        mRvContent = findViewById(R.id.interactive_role_play_preview_content);
        mStoolBar = findViewById(R.id.id_interactive_role_play_preview_tool_bar);

        mAdapter = new XSRolePlayPreviewAdapter();
        EmptyLayoutConfig emptyConfig = new EmptyLayoutConfig();
        EmptyLayoutView emptyView = EmptyLayoutView.createNormalRecordRecordEmpty();
        emptyConfig.emptyTextRes = R.string.ssound_string_base_empty_title;
        // The empty-layout pair is what the adapter shows while it holds no items.
        Pair emptyPair = Pair.create(emptyConfig, emptyView);
        mAdapter.setEmptyLayout(emptyPair);
        // Only RolePlayItem has a delegate registered, so every row type this adapter renders must
        // be that class.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(RolePlayItem.class, new RolePlayPreviewItemDelegate());
        mAdapter.addItemDelegate(map);
        // Kept as a field because makeItemVisible and makeItemScrollable change its stacking and
        // scroll lock.
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);
        // With no item animator, notifyItemRangeChanged in showRefreshItem redraws a row without a
        // change animation.
        mRvContent.setItemAnimator(null);

        mTvNextQuestion = (TextView) findViewById(R.id.id_interactive_role_play_review_start);
        mLoadingDialog = DialogFactory.createLoadingDialog(this);
        mLoadingTextDialog = DialogFactory.createLoadingTextDialog(this);
        // The message is picked here, once, from isPractice; a later change to that flag does not
        // update the dialog text.
        mBackNotSave = DialogFactory.createAlertBuilder(this)
                .setCancelable(false)
                .setPositiveTextRes(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) ->{
                    Map<String,String> data = new HashMap<>();
                    data.put("result_id",mCoreHandler.getResultId());
                    data.put("category",mCoreHandler.getCategory());
                    // Only this exit path logs ConfirmExit; mBackSave leaves without an analytics
                    // event.
                    AnalyticsTracker.onEvent("ConfirmExit",data);
                    dialog.dismiss();
                    // The page opens the task detail for the result id before finishing itself.
                    CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(),
                            "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setNegativeTextRes(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(mCoreHandler.isPractice()?R.string.ssound_txt_no_save_answer:R.string.ssound_txt_role_play_not_save_dialog)
                .build();
        mBackSave = DialogFactory.createAlertBuilder(this)
                .setCancelable(false)
                .setPositiveTextRes(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    CoreRouter.getInstance().jumpToTaskDetail(mCoreHandler.getResultId(),
                            "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setNegativeTextRes(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(mCoreHandler.isPractice()?R.string.ssound_txt_no_save_answer:R.string.ssound_txt_role_play_save_dialog)
                .build();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and notification keys are consumed and always show mBackNotSave, skipping the
        // isHasSaved check that performBackClick makes; other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_NOTIFICATION || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
            mBackNotSave.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onInitListener()
    {
        mStoolBar.setLeftClickListener(new SToolBar.LeftClickListener()
        {
            @Override
            public void onClick(View v)
            {
                performBackClick();
            }
        });
        mTvNextQuestion.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Map<String, String> data = new HashMap<>();
                data.put("category", category);
                data.put("result_id", resultId);
                // These values come from the intent, not from mCoreHandler as in the exit dialog's
                // analytics.
                data.put("iscomplete", String.valueOf(isComplete));
                AnalyticsTracker.onEvent("Submit", data);
                // Audio is paused before the cache save starts. What happens next is decided by
                // the save callbacks, for example showCacheQuestionSuccess.
                mCoreHandler.pauseAudio();
                mCoreHandler.saveQuestionCache();
            }
        });
    }

    private void performBackClick()
    {
        if (!mBackNotSave.isShowing() || !mBackSave.isShowing())
        {
            // After a save the user sees the save-aware message; otherwise they see the not-saved
            // message.
            if (mCoreHandler.isHasSaved())
            {
                mBackSave.show();
            }
            else
            {
                mBackNotSave.show();
            }
        }
    }


    @Override
    public void getData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            // getParcelableArrayListExtra returns null when the extra is absent, so loadData can
            // receive a null list.
            ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
            isComplete = intent.getBooleanExtra("xs_parcelable_role_play_data_complete", false);
            resultId = intent.getStringExtra("xs_parcelable_role_play_data_result_id");
            intent.getLongExtra("xs_parcelable_role_play_data_time", 0);
            category = intent.getStringExtra("xs_parcelable_role_play_data_category");
             totalTime = intent.getIntExtra("xs_parcelable_role_play_answer_total_time", 1);
             currentTime = intent.getIntExtra("xs_parcelable_role_play_answer_current_time", 1);
             isShow = intent.getBooleanExtra("xs_parcelable_role_play_is_show_dialog", false);
            // This must run after isComplete and both counts are read, because the button label is
            // derived from them.
            nextTvQuestionDesc();

            mCoreHandler.loadData(parcelableArrayListExtra, resultId, category, isComplete,totalTime,currentTime);
        }
        // The dialog text states totalTime as the required number of attempts and currentTime as
        // the current attempt.
        if (isShow)
        {
            String showText="老师要求作答"+totalTime+"遍\n第"+currentTime+"遍作答";
            if (answerCountTimes==null){
                answerCountTimes = DialogFactory.createAlertBuilder(this).setTitle("提示").setMessage(showText).setPositiveButton("知道了", (dialog, which) ->
                {
                    dialog.dismiss();
                }).build();
            }
            // A dialog that is already showing is dismissed before its message is replaced, so a
            // repeated getData reshows the single instance.
            if (answerCountTimes.isShowing())
            {
                answerCountTimes.dismiss();
            }
            answerCountTimes.setMessage(showText);
            answerCountTimes.show();
        }

    }

    private void nextTvQuestionDesc()
    {
        Log.d("juese", "nextTvQuestionDesc   " + isComplete + "   current  " + currentTime+"   totalTime   "+totalTime);
        String tipText=getString(R.string.ssound_txt_interactive_role_play_next_question);
        // Worked cases: if complete with current 3 of 3, the label is the submit text. If complete
        // with current 1 of 3, the label asks for attempt 2 (currentTime+1). If not complete, the
        // label is the next-question text whatever the counts.
        if (isComplete&&currentTime==totalTime)
        {
            tipText=getString(R.string.ssound_txt_interactive_role_play_submit_question);
        }else if (isComplete&&currentTime!=totalTime)
        {
            tipText="继续第"+(currentTime+1)+"遍作答";
        }else
        {
            tipText=getString(R.string.ssound_txt_interactive_role_play_next_question);
        }
        mTvNextQuestion.setText(tipText);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        trackEnterPage();
    }

    private void trackEnterPage()
    {
        // Every onResume starts page tracking, and onPause ends it with the same page name.
        AnalyticsTracker.onPageStart(this,getPageName());
        Map<String, String> data = new HashMap<>();
        // String.valueOf turns a null category into the text "null" rather than putting a null
        // into the map.
        data.put("category", String.valueOf(mCoreHandler.getCategory()));
        AnalyticsTracker.updatePageProperties(this, getSpmCntB(), data);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AnalyticsTracker.onPageEnd(this,  getPageName());
    }

    @Override
    public void onBackPressed()
    {
        performBackClick();
    }

    @Override
    public void ShowPreviewDatas(List<RolePlayItem> mDatas)
    {
        AppLogger.log("CDLog", "预览数据：" + mDatas.toString());
        // Items are appended to whatever the adapter already holds, not swapped for the new list.
        mAdapter.addAll(mDatas);
    }

    @Override
    public void makeItemVisible(int position, boolean isNext)
    {
        final int minVivi= layoutManager.findFirstCompletelyVisibleItemPosition();
        final int maxVivi=layoutManager.findLastCompletelyVisibleItemPosition();
        int itemCount = mAdapter.getItemCount();
        // Stacking from the end is adjusted only when some items are off screen. For example, with
        // 10 items, position 7 stacks from the end (7 > 5) and position 5 does not. The division
        // truncates, so with 9 items the threshold is 4.
        if(mRvContent.getChildCount()<itemCount){
            layoutManager.setStackFromEnd(position>(itemCount/2));
        }
        // A target already fully visible gets a smooth scroll, which scrollTo applies only when
        // idle. Any other target jumps there at once.
        if(position>=minVivi&&position<=maxVivi){
            scrollTo(position);
        }else{
            layoutManager.scrollToPosition(position);
        }
        // User scrolling stays locked until makeItemScrollable re-enables it, and the submit
        // button follows isNext meanwhile.
        layoutManager.setScrollEnabled(false);
        mTvNextQuestion.setEnabled(isNext);
    }

    /**
     * A smooth scroll requested while the list is dragging or settling is dropped, not queued.
     */
    private void scrollTo(int position){
        int scrollState = mRvContent.getScrollState();
        if(scrollState== RecyclerView.SCROLL_STATE_IDLE){
            mRvContent.smoothScrollToPosition(position);
        }
    }

    @Override
    public void makeItemScrollable(int position){
        mTvNextQuestion.setEnabled(true);
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void showRefreshItem(int position, RolePlayItem entity)
    {
        // Only the row at position is rebound, from the adapter's own data.
        mAdapter.notifyItemRangeChanged(position, 1);
    }


    @Override
    public void showSaveQuestionDialog()
    {
        mLoadingDialog.show();
    }

    @Override
    public void closeSaveQuestionDialog()
    {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showCacheQuestionSuccess( int score,String recordId,String memo,boolean hasSaved,boolean isPractice)
    {
        // If complete on the last attempt, ScoreMenuActivity opens and this page stays. If
        // complete with attempts left, event 80000001 carries currentTime and the page closes. If
        // incomplete, event 70000103 is posted and the page closes.
        if(isComplete){
            Log.d("juese", isComplete + "   currentTime  " + currentTime+"   totalTime  "+totalTime);
            if(currentTime==totalTime){//如果最后一次
                ScoreMenuActivity.start(this,score,recordId,memo,hasSaved,isPractice);
            }else{
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(80000001,currentTime));
                finish();
            }
        }else{
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000103));
            finish();
        }
    }

    @Override
    public void showFileDownLoading()
    {
        mLoadingTextDialog.show();
    }


    @Override
    public void showFileDownLoadingError()
    {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showFileDownLoadingSuccess()
    {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void startResults(PracticeSubmitEntity entity)
    {
        // The category and score strings are converted to ints before the record detail is opened.
        CoreRouter.getInstance().jumpToTaskRecordDetail(this, entity.recordId, XSNumberFormatUtils.stringFormatInt(entity.category),
                XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }

    @Override
    public void finishPage()
    {
        // Posts the same event as the incomplete branch of showCacheQuestionSuccess before
        // closing.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000103));
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet()
    {
        // These dialogs are posted to the main thread, so the callbacks may arrive from any
        // thread; showErrorInfo does not do this.
        UIThreadUtil.ensureRunOnMainThread(()->{
            XSDialogUtils.showNetCheckDialog(this);
        });
    }

    @Override
    public void showWorkDeleteDialog()
    {
        UIThreadUtil.ensureRunOnMainThread(()->{
            XSDialogUtils.showWorkDeleteDialog(this);
        });

    }

    @Override
    public void showWorkRedoDialig(String continueCode)
    {
        UIThreadUtil.ensureRunOnMainThread(()->{
            XSDialogUtils.showWorkRedoDialog(this, continueCode);
        });

    }

    @Override
    public void showErrorInfo(String error)
    {
        ToastUtils.showCenterToast(error);
    }

    @Override
    public void scrollSpecialPosition(int position)
    {
        // Unlike scrollTo, this smooth-scrolls without checking the scroll state.
        mRvContent.smoothScrollToPosition(position);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event)
    {
        // The base handler runs first, then the event types this page cares about.
        super.onEventHandler(event);

        switch (event.eventType)
        {
            case 70000101:
            case 70000102:
                finish();
                break;
            case 70000109://更改缓存
                    // Cache changes apply only to a completed attempt; data must be a JSONObject,
                    // and data2 is passed as its string form.
                    if(isComplete){
                        JSONObject data= (JSONObject) event.data;
                        mCoreHandler.changeCache( data, String.valueOf(event.data2));
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both loading dialogs are dismissed so neither remains attached to the destroyed
        // activity's window.
        mLoadingTextDialog.dismiss();
        mLoadingDialog.dismiss();
    }

    @Override
    public String getPageName()
    {
        // The page name, and the id below, feed the analytics calls in trackEnterPage and onPause.
        return "ssWorkPreview";
    }

    @Override
    public String getSpmCntB()
    {
        return "a1z24vz0.27097921";
    }

    @Override
    public XSRolePlayPreviewUIOption getUIOperational()
    {
        return this;
    }
}
