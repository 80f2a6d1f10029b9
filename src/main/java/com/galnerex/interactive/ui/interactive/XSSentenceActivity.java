/*
 * Runs a sentence read-aloud exercise screen: it plays a reference sound, records the learner,
 * shows a score with evaluation detail, then moves to the next item. The activity is the view side
 * of a presenter pair: button taps are forwarded to mCoreHandler (the XSWordPresenter from
 * getPresenter), and the XSWordUIOption callbacks below are how the presenter drives buttons,
 * text, dialogs and progress. The enabled state of the three audio buttons is a small state
 * machine in changeRecordProgressEnble, switched by startEva, stopEva, evaOver and the playback
 * callbacks. The preference "audioPlaySpeed" is read when the screen starts and by the speed
 * popup, and it is written only by the popup's choices.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.ScrollerLayout;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.presenter.XSWordPresenter;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.ProgressCallbackListener;
import unnamed.TextViewStyler;
import unnamed.StringResFormatter;
import unnamed.CommonDialog;
import unnamed.AlertDialogWrapper;
import unnamed.DialogFactory;
import unnamed.LoadingDialog2;

public class XSSentenceActivity extends XSBaseActivity<XSWordPresenter> implements View.OnClickListener, XSWordUIOption {
    public static final String TAG = "XSSentenceActivity";
    private TextView senceTv, contentTv, scoreTv, nextTv;
    private PlayView playRp, myRp;
    private RecordProgress3 recordRp;
    private LinearLayout llParent;
    private EvalDetailView evalDetailView;
    private NestedScrollView scrollView;
    private ScrollerLayout sl;
    private SToolBar sToolBar;
    /**
     * Built on the first showTimer call and reused after that; only its content text changes on
     * later calls.
     */
    private AlertDialogWrapper answerCountTimes;
    /**
     * Created in onInitView. Each show attaches a dismiss listener that cancels the presenter's
     * download.
     */
    private LoadingDialog2 mLoadingTextDialog;
    private LinearLayout ll_adspeed;
    private TextView tv_adspeed;
    /**
     * Built on the first showReEvalNumDialog call and reused. evaOver and reEvalComplete close it
     * through dimissReEvalDialog.
     */
    private AlertDialogWrapper reEvalDialog;
    /**
     * Updated in notifyUIText with the total count first and the current count second.
     */
    private XSInteractiveJobProcessView mPbView;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence;
    }

    @Override
    public XSWordPresenter getPresenter() {
        return new XSWordPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        mPbView = findViewById(R.id.id_interactive_process);
        scrollView = findViewById(R.id.scrollView);
        llParent = findViewById(R.id.llParent);
        sl = findViewById(R.id.sl);
        contentTv = findViewById(R.id.contentTv);
        senceTv = findViewById(R.id.senceTv);
        scoreTv = findViewById(R.id.scoreTv);
        playRp = findViewById(R.id.playRp);
        recordRp = findViewById(R.id.recordRp);
        myRp = findViewById(R.id.myRp);
        evalDetailView = findViewById(R.id.evalDetailView);
        ll_adspeed = findViewById(R.id.ll_adspeed);
        tv_adspeed = findViewById(R.id.tv_adspeed);
        nextTv = findViewById(R.id.nextTv);


        // One menu dialog is built per onInitView and reused. The isShowing check keeps repeated
        // toolbar taps from showing it twice.
        CommonDialog rightClickDialog = DialogFactory.createMenuDialog(this);
        sToolBar.setRightClickListener(view -> {
            if (!rightClickDialog.isShowing())
                rightClickDialog.show();
        });


        evalDetailView.setParentScrollView(scrollView);
        TextViewStyler.apply(contentTv);
        TextViewStyler.apply(senceTv);




        // The label follows the stored speed, which defaults to 1.0 when unset. Only the exact
        // values 0.7, 1.0 and 1.5 change the label; any other stored value leaves the layout's own
        // text in place.
        if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f)==0.7f){
            tv_adspeed.setText("0.7x");
        }else if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f)==1.0f){
            tv_adspeed.setText("正常");
        }else if(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f)==1.5f){
            tv_adspeed.setText("1.5x");
        }


        mLoadingTextDialog = DialogFactory.createLoadingTextDialog(this);
        // initPresenter(1) runs before setUIText and getDuration; keep that order when adding
        // calls here.
        mCoreHandler.initPresenter(1);
        //初始化文字页面
        mCoreHandler.setUIText();
        mCoreHandler.getDuration();
    }




    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(view -> showLogoutDialog());
        playRp.setOnClickListener(this);
        recordRp.setOnClickListener(this);
        myRp.setOnClickListener(this);
        tv_adspeed.setOnClickListener(this);



        nextTv.setOnClickListener(this);
        // When the record progress reaches its end, statistics are stopped with "0" and then
        // evaluation is stopped. startProgress does nothing.
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {
                mCoreHandler.selfStopStatistics("0");
                mCoreHandler.stopEva();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        trackEnterPage();
    }

    /**
     * Runs on every onResume. It starts page timing, which onPause closes with onPageEnd, and
     * sends a page view carrying the job category as a string.
     */
    private void trackEnterPage() {
        AnalyticsTracker.onPageStart(this, this.getPageName());
        HashMap<String, String> map = new HashMap<>();
        map.put("category", String.valueOf(mCoreHandler.getJobCacheEntity().category));
        AnalyticsTracker.trackPageView(this, this.getSpmCntB(), map);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, this.getPageName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For the record button, the presenter gets true only when the button's record state is 1.
        if (id == R.id.playRp) {
            mCoreHandler.playOriginalSound(playRp.getPlayState());
        } else if (id == R.id.recordRp) {
            int status = recordRp.getRecordState();
            mCoreHandler.startEva(status == 1);
        } else if (id == R.id.myRp) {
            mCoreHandler.playRecordSound(myRp.getPlayState());
        } else if (id == R.id.tv_adspeed) {
            selectSpeendPop();
        } else if (id == R.id.nextTv) {
            //下一题
            mCoreHandler.nextTopic();
        }

    }

    /**
     * Calls showEvalDetail on the detail view and scrolls the outer scroll view to its top. It is
     * used each time the sentence text or a result is replaced.
     */
    private void hideEvalDetailAndScrollTop() {
        evalDetailView.showEvalDetail();
        scrollView.fullScroll(View.FOCUS_UP);
    }


    /**
     * 修改评测状态
     */
    private void changeRecordProgressEnble(int status) {
        // State 0 leaves all three controls usable. State 1, set in startEva, keeps only the
        // record button clickable. State 2, set in stopEva, locks all three until evaOver or
        // RestoreState returns to 0. Any other value changes nothing.
        switch (status) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                //设置不能点击
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
        }

    }

    /**
     * Score, next button and senceTv use INVISIBLE, so they keep their space when hidden. The
     * detail view uses GONE and collapses.
     */
    private void viewVisible(boolean isShow) {
        scoreTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        evalDetailView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        nextTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        senceTv.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Reached from savaSuccess after a successful save. It hides the result views, refreshes the
     * duration, replays the original sound and resets the text to its starting state, in that
     * order.
     */
    private void playSoundAndChangeText() {
        AppLogger.log(TAG, "playSoundAndChangeText");
        //隐藏掉
        viewVisible(false);
        mCoreHandler.getDuration();
        //播放原声
        mCoreHandler.playOriginalSound();
        //恢复到初始状态
        mCoreHandler.setUIText();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 answered with result 200 replays the original sound. Any other pair is
        // handled by super alone.
        if (requestCode == 100 && resultCode == 200) {
            AppLogger.log(TAG, "onActivityResult requestCode = " + requestCode);
            //播放原声
            mCoreHandler.playOriginalSound();
        }
    }


    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed, so the screen closes only through the confirm button in
            // showLogoutDialog.
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void showLogoutDialog() {
        int msgId;
        // The message depends on the mode. Practice mode gets its own text. Otherwise a visible
        // score picks the leave message, and no score yet picks the not-saved message.
        if (mCoreHandler.isPractice()) {
            msgId = R.string.ssound_txt_no_save_answer;
        } else {
            if (scoreTv.getVisibility() == View.VISIBLE) {
                //登出
                msgId = R.string.ssound_txt_is_login_out;
            } else {
                msgId = R.string.ssound_txt_no_save;
            }
        }
        // The right button only closes the dialog so the user keeps answering. The left button
        // logs ConfirmExit with the result, category and content ids, then finishes the activity.
        DialogFactory.createAlertBuilder(this)
                .setContentRes(msgId)
                .setRightClickListener((dialog, which) -> dialog.dismiss())
                .setLeftClickListener((dialog, which) -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("result_id", mCoreHandler.getResultId());
                    map.put("category", mCoreHandler.getCategory());
                    map.put("content_id", mCoreHandler.getContentId());
                    AnalyticsTracker.onEvent("ConfirmExit", map);
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setRightText(R.string.ssound_txt_answer)
                .setLeftText(R.string.ssound_txt_login_out)
                .create()
                .show();
    }

    private void selectSpeendPop(){
        // The current speed is read again here, so the highlight matches whatever the last choice
        // stored.
        float speed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f);
        View view = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        // The popup is focusable and touchable outside, so a tap outside it closes it.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        TextView tv_speed07 = view.findViewById(R.id.tv_speed07);
        TextView tv_speed10 = view.findViewById(R.id.tv_speed10);
        TextView tv_speed15 = view.findViewById(R.id.tv_speed15);
        // Only the chosen row gets the accent color, and each row has its own selected background
        // (item1, item2 or item3). A stored value other than the three leaves every row in its
        // layout style.
        if(speed==0.7f){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        }else if(speed==1.0f){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        }else if(speed==1.5f){
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }

        int[] loc = new int[2];
        ll_adspeed.getLocationOnScreen(loc);
        // The popup is anchored at the speed control's screen position and moved 360 pixels up.
        // For example, with the control at y = 1500, the popup's top edge is at y = 1140.
        popupWindow.showAtLocation(ll_adspeed, Gravity.NO_GRAVITY, loc[0], loc[1]-360);

        // Each row repeats the same steps for its own speed: it sets the toolbar label, moves the
        // highlight, stores the value under "audioPlaySpeed" and closes the popup.
        tv_speed07.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("0.7x");

                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed",0.7f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });
        tv_speed10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("正常");

                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed",1.0f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });
        tv_speed15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_adspeed.setText("1.5x");

                tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));

                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed",1.5f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void showTimer(int awCount, int interactionCount) {
        // Practice mode goes straight to CountDownActivity. Otherwise the countdown starts only
        // after the user acknowledges the count dialog.
        if (mCoreHandler.isPractice()) {
            CountDownActivity.start(this);
        } else {
            // For example, awCount 3 and interactionCount 2 give a message saying the teacher
            // requires 3 answers, followed by a second line saying this is answer 2.
            String content = "老师要求作答" + awCount + "遍\n第" + interactionCount + "遍作答";
            if (answerCountTimes == null) {
                answerCountTimes = DialogFactory.createAlertBuilder(this)
                        .setTitle("提示")
                        .setContent(content)
                        .setSingleButton("知道了", (dialog, which) -> {
                            CountDownActivity.start(this);
                            dialog.dismiss();
                        })
                        .create();
            }
            // A dialog that is already up is closed first, so the updated content is shown by a
            // fresh show call.
            if (answerCountTimes.isShowing()) {
                answerCountTimes.dismiss();
            }
            answerCountTimes.setContent(content);
            answerCountTimes.show();
        }
    }

    @Override
    public void showErrorInfo(String errorInfo) {
        // Null or empty error text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.showCenterToast(errorInfo);
        }
    }

    @Override
    public void resetShowUi(boolean showScore) {
        viewVisible(showScore);
    }

    @Override
    public void notifyUIText(int currentTimes, int totalTimes, String text, String voice) {
        // Besides the progress bar, this resets the result area and the sentence text, then labels
        // the next button.
        mPbView.updateProgress(totalTimes, currentTimes);
        hideEvalDetailAndScrollTop();
        senceTv.setText("");
        contentTv.setText(text);
        sl.requestLayout();
        // The button label depends on the counts. If the last item of this round is reached
        // (currentTimes equals totalTimes) and the presenter's current time equals its total time,
        // it reads done. Otherwise it offers the next round: for example, with getCurrentTime 1
        // and getTotalTime 3, it asks to continue with answer 2. Before the last item it reads
        // next question.
        if (currentTimes == totalTimes) {
            if (mCoreHandler.getTotalTime() == mCoreHandler.getCurrentTime()) {
                nextTv.setText("完成");
            } else {
                nextTv.setText("继续第" + (mCoreHandler.getCurrentTime() + 1) + "遍作答");
            }
        } else {
            nextTv.setText("下一题");
        }

    }

    @Override
    public void setAudioDuration(long startTime, long endTime) {
        // The record progress is given endTime as its time.
        recordRp.setProgressTime(endTime);
    }

    @Override
    public void setOriginalUI() {
        //切换录音按钮到原文状态
        changeRecordProgressEnble(0);
        // Returns the buttons to state 0, stops playback of the learner's recording and starts the
        // original-sound button's playback.
        myRp.stopPlay();
        playRp.startPlay();
    }

    @Override
    public void audioPlayComplete() {
        stopSound();
    }

    @Override
    public void startEva(String content) {
        // Both players are stopped before recording begins. The buttons move to state 1, the
        // recording animation starts, and the previous score, sentence and detail are cleared and
        // hidden.
        playRp.stopPlay();
        myRp.stopPlay();
        contentTv.setText(content);
        changeRecordProgressEnble(1);
        recordRp.startRecord();
        viewVisible(false);
        senceTv.setText("");
        sl.requestLayout();
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void stopEva() {
        // Locks all controls (state 2) until a result arrives through evaOver or RestoreState.
        recordRp.stopRecord();
        recordRp.stopAnimation();
        changeRecordProgressEnble(2);
    }




    @Override
    public void evaOver(JSONObject result, String score, int score_color, Drawable drawable,
                        Spanned sp, Spanned sp2, String text) {

        // The detail view gets the raw result before the score and highlighted text are shown.
        // After that the next-click flag is cleared and saveData is requested. A successful save
        // comes back through savaSuccess, which replays the original sound for the next attempt.
        evalDetailView.setEvalResult(result);
        changeRecordProgressEnble(0);

        scoreTv.setText(score + "分");
        scoreTv.setTextColor(score_color);
        scoreTv.setBackgroundDrawable(drawable);
        contentTv.setText(sp2);
        sl.requestLayout();
        senceTv.setText(text);
        viewVisible(true);
        recordRp.resetState();
        mCoreHandler.setClickNext(false);
        mCoreHandler.saveData();
        dimissReEvalDialog();
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void RestoreState() {
        // Runs through UIThreadUtil.ensureRunOnMainThread, like the other callbacks below that
        // change views. It puts the record button and the controls back in state 0.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordRp.resetState();
            changeRecordProgressEnble(0);
        });
    }

    @Override
    public void showReEvalNumDialog(int currentReEval, int originEvalNum) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The suggestion depends on the connection. On Wi-Fi it advises switching to 4G.
            // Otherwise it advises retrying once 4G improves. The title shows the current retry
            // count against the original evaluation count.
            boolean wifi = XSNetUtils.isWifiState();
            String message = StringResFormatter.format(R.string.ssound_txt_net_connect_fail,
                    currentReEval,
                    originEvalNum);
            String suggest = StringResFormatter.format(R.string.ssound_txt_suggest_change_net,
                    wifi ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            // The first call builds the dialog with a single network-check button and no left
            // action. The dialog cannot be cancelled with back but can be closed by an outside
            // tap. Later calls only replace the title and content.
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(
                        this,
                        wifi,
                        currentReEval,
                        originEvalNum)
                        .setContent(suggest)
                        .setTitle(message)
                        .setLeftClickListener(null)
                        .setOutsideCancelable(true)
                        .setCancelable(false)
                        .setSingleButton(StringResFormatter.format(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.setTitle(message);
                reEvalDialog.setContent(suggest);

            }

            // Showing is skipped while the dialog is already visible, so repeated retries update
            // it in place.
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });

    }

    @Override
    public void reEvalComplete(String evalText) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The retry dialog is closed before the network-check dialog opens with the evaluation
            // text.
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(this, evalText);
        });
    }

    @Override
    public void savaSuccess(boolean isSuccess) {
        // A failed save does nothing here, so the result stays on screen.
        if (isSuccess) {
            //保存成功，播放原声
            playSoundAndChangeText();
        }
    }

    @Override
    public void dismissSaveDialog() {
        // Closes the loading dialog that showSaveDialog opened through DialogUtilsV1.
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void stopSound() {
        playRp.stopPlay();
        myRp.stopPlay();
        changeRecordProgressEnble(0);
    }

    @Override
    public void setRecordUI() {
        changeRecordProgressEnble(0);
        playRp.stopPlay();
        myRp.startPlay();

    }

    @Override
    public void showLoadingDialog() {
        // The listener runs on any dismissal, including dismisLoadingDialog. So even a normal
        // close after the download calls cancelDownload.
        mLoadingTextDialog.show();
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismisLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // The dialog cannot be cancelled, so the user must either cancel or clear the app cache
        // through the right button.
        DialogFactory.createConfirmBuilder(this)
                .setCancelable(false)
                .setLeftText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftClickListener((dialog, which) -> dialog.dismiss())
                .setRightText(R.string.ssound_txt_clear_cache)
                .setRightClickListener((dialog, which) -> {
                    dialog.dismiss();
                    BuildConfigs.getInstance().clearAppCache(this);
                })
                .setTitle("内存空间不足100M！")
                .setContent("需清除缓存才能作答")
                .create().show();
    }

    @Override
    public void showSaveDialog() {
        String msg = StringResFormatter.format(R.string.ssound_txt_save_answer);
        DialogUtilsV1.showLoadingDialog(this, msg);
    }

    @Override
    public void showWorkDeleteDialog() {
        // Shows the work-deleted dialog, wrapped in UIThreadUtil.ensureRunOnMainThread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void startPreview(PreviewCacheEntity entity) {
        // The entity is stored through IntentUtils before the router jump, and then this screen
        // finishes so the preview replaces it.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
        finish();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    private void dimissReEvalDialog() {
        // Does nothing when the retry dialog was never built or is already closed.
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }


    @Override
    public String getPageName() {
        // Used as the page name for both onPageStart and onPageEnd, so the two calls match.
        return "ssWorkAnswer";
    }

    @Override
    public String getSpmCntB() {
        // Sent with every page view in trackEnterPage.
        return "a1z24vz0.27097906";
    }
}
