/*
 * Runs one word-reading answer screen. It binds the toolbar, progress bar, three audio controls,
 * text fields and evaluation detail view. Playback, recording and next-topic clicks go to
 * mCoreHandler, the presenter from getPresenter. The presenter calls back through the
 * XSWordUIOption methods to move the controls between enable stages, show scores and open the
 * timer, retry, save and storage dialogs. The chosen playback speed is stored under the
 * "audioPlaySpeed" key of XSSpUtil and mirrored in tv_adspeed. The listeners and callbacks use the
 * view fields and loading dialog that onInitView assigns, so they rely on it having run first.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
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
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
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

/**
 * Implements XSWordUIOption so that getUIOperational can hand this activity itself to the
 * presenter as the UI it drives.
 */
public class XSWordActivity extends XSBaseActivity<XSWordPresenter> implements View.OnClickListener, XSWordUIOption {

    public static final String TAG = "XSWordActivity";
    private SToolBar sToolBar;
    private NestedScrollView scrollView;
    private XSInteractiveJobProcessView mPbView;

    /**
     * onClick sends playRp to playOriginalSound and myRp to playRecordSound, so the two PlayViews
     * control the reference audio and the user's own recording respectively.
     */
    private PlayView playRp;
    private RecordProgress3 recordRp;
    private PlayView myRp;

    private WordEvalDetailView evalDetailView;
    private TextView contentTv;
    private TextView symbolTv;
    private TextView senceTv;
    private TextView scoreTv;

    private TextView nextTv;
    /**
     * 重测提示框
     */
    private AlertDialogWrapper reEvalDialog;
    /**
     * Built on the first non-practice showTimer call and then reused, with only its message
     * replaced on later calls.
     */
    private AlertDialogWrapper answerCountTimes;
    private LoadingDialog2 mLoadingTextDialog;
    /**
     * Screen anchor that selectSpeendPop uses to place the speed popup.
     */
    private LinearLayout ll_adspeed;
    private TextView tv_adspeed;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsword;
    }

    @Override
    public XSWordPresenter getPresenter() {
        return new XSWordPresenter();
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        contentTv = (TextView) findViewById(R.id.contentTv);
        senceTv = (TextView) findViewById(R.id.senceTv);
        symbolTv = (TextView) findViewById(R.id.symbolTv);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        playRp = (PlayView) findViewById(R.id.playRp);
        recordRp = (RecordProgress3) findViewById(R.id.recordRp);
        myRp = (PlayView) findViewById(R.id.myRp);
        evalDetailView = (WordEvalDetailView) findViewById(R.id.evalDetailView);
        ll_adspeed = (LinearLayout) findViewById(R.id.ll_adspeed);
        tv_adspeed = (TextView) findViewById(R.id.tv_adspeed);
        nextTv = (TextView) findViewById(R.id.nextTv);
        // The dialog is created once here and captured by the right toolbar listener, which shows
        // it only when it is not already showing, so repeated taps never stack it.
        CommonDialog commonDialog = DialogFactory.createCommonDialog(XSWordActivity.this);
        sToolBar.setRightClickListener(v -> {
            if (!commonDialog.isShowing()) {
                commonDialog.show();
            }
        });
        evalDetailView.setParentScrollView(scrollView);
        TextViewStyler.applyStyle(contentTv);
        TextViewStyler.applyStyle(symbolTv);

        // Reads the stored speed with 1f as default; exact float comparison matches the three
        // values the popup handlers write, and any other stored value leaves the layout's own text
        // in tv_adspeed.
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 0.7f) {
            tv_adspeed.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 1f) {
            tv_adspeed.setText("正常");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f) == 1.5f) {
            tv_adspeed.setText("1.5x");
        }
        mLoadingTextDialog = DialogFactory.createLoadingDialog(XSWordActivity.this);
        // The presenter is initialised with 0 before setUIText and getDuration ask it to fill the
        // text and audio length for the first topic.
        mCoreHandler.initPresenter(0);
        mCoreHandler.setUIText();
        mCoreHandler.getDuration();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> showLogoutDialog());
        playRp.setOnClickListener(this);
        recordRp.setOnClickListener(this);
        myRp.setOnClickListener(this);
        tv_adspeed.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // When recordRp reports that its progress has ended, the presenter logs a stop with "0"
        // and stops evaluation; startProgress needs no action.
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
        // Runs on every resume, so page statistics start again each time the screen returns to the
        // foreground.
        trackEnterPage();
    }

    /**
     * 上报
     */
    private void trackEnterPage() {
        AnalyticsTracker.onPageStart(this, getPageName());
        Map<String, String> map = new HashMap<>();
        // The category comes from the presenter's job cache entity and is sent as a string in the
        // page event map.
        map.put("category", String.valueOf(mCoreHandler.getJobCacheEntity().category));
        AnalyticsTracker.trackPage(this,
                getSpmCntB(), map);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageEnd(this, getPageName());
    }

    @Override
    public void getData() {
    }


    @Override
    public void onClick(View v) {
        // Each control passes its current playing or recording state, so the presenter can decide
        // whether a tap starts or stops it.
        int id = v.getId();
        if (id == R.id.playRp) {
            mCoreHandler.playOriginalSound(playRp.isPlaying());

        } else if (id == R.id.recordRp) {
            mCoreHandler.startEva(recordRp.isRecording());

        } else if (id == R.id.myRp) {
            mCoreHandler.playRecordSound(myRp.isPlaying());

        } else if (id == R.id.tv_adspeed) {
            selectSpeendPop();

        } else if (id == R.id.nextTv) {
            mCoreHandler.nextTopic();
        }
    }

    /**
     * Calls showEvalDetail on the detail view and then scrolls the outer view to the top; used
     * when new text arrives, when recording starts and after a result.
     */
    private void hideEvalDetailAndScrollTop() {
        evalDetailView.showEvalDetail();
        scrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Enable stages: 0 enables all three controls, 1 leaves only recordRp clickable during
     * recording, 2 disables all while a result is awaited, 3 enables everything but myRp. Any
     * other stage changes nothing.
     */
    private void changeRecordProgressEnble(int stage) {
        switch (stage) {
            case 0:// everything is ok
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1://start
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:// stop, all disabled
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            case 3:// UI init
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;

            default:
                break;
        }
    }

    private void viewVisible(boolean isResult) {
        // Symbol, score and next button become INVISIBLE and keep their layout space, while
        // evalDetailView becomes GONE and frees its space.
        int visibility = isResult ? View.VISIBLE : View.INVISIBLE;
        symbolTv.setVisibility(visibility);
        scoreTv.setVisibility(visibility);
        evalDetailView.setVisibility(isResult ? View.VISIBLE : View.GONE);
        nextTv.setVisibility(visibility);
    }

    /**
     * Order matters here: hide the old result, ask for the new audio length, play the reference
     * sound, then refresh the text. Reached from savaSuccess only when isAppend is true.
     */
    private void playSoundAndChangeText() {
        AppLogger.log(TAG, "playSoundAndChangeText");
        viewVisible(false);
        mCoreHandler.getDuration();
        mCoreHandler.playOriginalSound();
        mCoreHandler.setUIText();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 100 paired with resultCode 200 replays the reference sound; every other
        // result is ignored.
        if (requestCode == 100 && resultCode == 200) {
            AppLogger.log(TAG, "onActivityResult requestCode = " + requestCode);
            mCoreHandler.playOriginalSound();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the same exit dialog as the toolbar's left button, so the
        // screen never closes without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLogoutDialog() {
        int msg;
        // Practice mode is checked first; otherwise a visible score means a result is on screen.
        // With no result yet, recording is reset, stopped and the engine cancelled before the
        // dialog opens, even if the user then picks the answer button.
        if (mCoreHandler.isPractice()) {
            msg = R.string.ssound_txt_no_save_answer;
        } else if (scoreTv.getVisibility() == View.VISIBLE) {
            msg = R.string.ssound_txt_is_login_out;
        } else {
            msg = R.string.ssound_txt_no_save;
            //公共组件关闭
            recordRp.reset();
            recordRp.stop();
            mCoreHandler.cancelEngin();
        }

        // The right button only closes the dialog; the left one sends ConfirmExit with the result,
        // category and content ids, then finishes the activity.
        DialogFactory.createAlertBuilder(this).setMessageRes(msg)
                .setRightListener((dialog, which) -> dialog.dismiss())
                .setLeftListener((dialog, which) -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("result_id", mCoreHandler.getResultId());
                    map.put("category", mCoreHandler.getCategory());
                    map.put("content_id", mCoreHandler.getContentId());
                    AnalyticsTracker.trackEvent("ConfirmExit", map);
                    dialog.dismiss();
                    finish();
                }).setCancelable(true).setRightText(R.string.ssound_txt_answer)
                .setLeftText(R.string.ssound_txt_login_out).build().show();

    }

    private void selectSpeendPop() {
        // Defaults to 1f, so with nothing stored the normal option is highlighted.
        float localSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1f);
        View contentView = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        TextView tv_speed07 = contentView.findViewById(R.id.tv_speed07);
        TextView tv_speed10 = contentView.findViewById(R.id.tv_speed10);
        TextView tv_speed15 = contentView.findViewById(R.id.tv_speed15);

        // Only one of the three options is highlighted with the accent colour and its own
        // background; the others get the grey colour and the shared background.
        if (localSpeed == 0.7f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (localSpeed == 1f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (localSpeed == 1.5f) {
            tv_speed07.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed07.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed10.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            tv_speed10.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            tv_speed15.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            tv_speed15.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }
        // Focusable and outside-touchable, so a touch outside the popup can close it without
        // picking a speed.
        PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        ll_adspeed.getLocationOnScreen(location);
        // Placed at ll_adspeed's screen position, shifted up by 360 pixels.
        popupWindow.showAtLocation(ll_adspeed,
                Gravity.NO_GRAVITY, location[0], location[1] - 360);

        // Each option handler updates the label, moves the highlight, stores its speed, then
        // dismisses the popup if it is still showing.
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
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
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
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1f);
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
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    @Override
    public void showTimer(int requiredTimes, int curTimes) {
        // Practice mode skips the count dialog and starts CountDownActivity directly.
        if (mCoreHandler.isPractice()) {
            CountDownActivity.start(this);
            return;
        }
        // For example, requiredTimes 3 and curTimes 2 give "老师要求作答3遍", a line break, then "第2遍作答".
        String tipMessage = "老师要求作答" + requiredTimes + "遍\n第" + curTimes + "遍作答";
        if (answerCountTimes == null) {
            answerCountTimes = DialogFactory.createAlertBuilder(XSWordActivity.this)
                    .setTitle("提示")
                    .setMessage(tipMessage)
                    .setSingleButton("知道了", (dialog, which) -> {
                                CountDownActivity.start(XSWordActivity.this);
                                dialog.dismiss();
                            }
                    ).build();
        }

        // A showing dialog is dismissed before its message is replaced and it is shown again, so
        // the new count is what appears.
        if (answerCountTimes.isShowing()) {
            answerCountTimes.dismiss();
        }
        answerCountTimes.setMessage(tipMessage);
        answerCountTimes.show();
    }

    @Override
    public void showErrorInfo(String errorText) {
        // TextUtils.isEmpty treats null and "" alike, so neither shows a toast.
        if (!TextUtils.isEmpty(errorText)) {
            ToastUtils.showCenterToast(errorText);
        }
    }

    @Override
    public void resetShowUi(boolean visible) {
        viewVisible(visible);
    }

    @Override
    public void notifyUIText(int currentTime, int totalTime, String text1, String text2) {

        // setProgress takes the total first and the current position second.
        mPbView.setProgress(totalTime, currentTime);

        hideEvalDetailAndScrollTop();

        contentTv.setText(text1);
        senceTv.setText(text2);

        // On the last topic the button depends on the presenter's answer rounds: with rounds 1 of
        // 3 it reads "继续第2遍作答", with 3 of 3 "完成". Before the last topic it always reads "下一题".
        if (currentTime == totalTime) {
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
    public void setAudioDuration(long id, long duration) {
        // Starts playRp's playing state and gives recordRp the audio length as its recording time.
        playRp.startPlay();
        recordRp.setProgressTime(duration);
    }

    @Override
    public void setOriginalUI() {
        // Stage 3 keeps myRp disabled while the reference audio plays.
        changeRecordProgressEnble(3);
        myRp.stopPlay();
        playRp.startPlay();
    }

    @Override
    public void audioPlayComplete() {
        stopSound();
    }

    @Override
    public void startEva(String text) {
        // Both players stop before recording so no audio overlaps the recording. Stage 1 leaves
        // only the record control active, and old results are hidden.
        playRp.stopPlay();
        myRp.stopPlay();
        changeRecordProgressEnble(1);
        recordRp.start();
        viewVisible(false);
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void stopEva() {
        // Stage 2 keeps everything disabled while recordRp shows waiting, until evaOver or
        // RestoreState returns to stage 0.
        recordRp.stop();
        recordRp.showWaiting();
        changeRecordProgressEnble(2);
    }

    @Override
    public void evaOver(JSONObject jsonObject, String score,
                        int scoreColor, Drawable scoreBackground,
                        Spanned symbol, Spanned text, String gradeType) {
        // Stage 0 re-enables all controls once a score is in; the score text gets the "分" suffix.
        changeRecordProgressEnble(0);
        scoreTv.setText(score + "分");
        scoreTv.setTextColor(scoreColor);
        scoreTv.setBackgroundDrawable(scoreBackground);
        contentTv.setText(text);
        // Cleared first so that a null symbol does not leave the previous topic's phonetics on
        // screen.
        symbolTv.setText("");
        if (symbol != null) {
            symbolTv.setText(symbol);
        }
        viewVisible(true);
        recordRp.reset();
        // The next-click flag is cleared before saveData, and the retry dialog is closed because a
        // result has arrived.
        mCoreHandler.setClickNext(false);
        mCoreHandler.saveData();
        // 关闭重测弹框
        dimissReEvalDialog();
        hideEvalDetailAndScrollTop();
        // The detail view gets the raw result JSON only after the scroll back to the top.
        evalDetailView.setEvalResult(jsonObject);
    }

    @Override
    public void RestoreState() {
        // Wrapped in ensureRunOnMainThread so the presenter may call it from any thread; it resets
        // recording and re-enables every control.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordRp.reset();
            changeRecordProgressEnble(0);
        });
    }

    @Override
    public void showReEvalNumDialog(int currentEvalTime, int evalSize) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The network type chooses the suggestion: on Wi-Fi it proposes switching to 4G,
            // otherwise retrying once 4G improves.
            boolean isWifi = XSNetUtils.isWifiState();
            String toastTips = StringResFormatter.format(R.string.ssound_txt_net_connect_fail, currentEvalTime, evalSize);
            String toastSuggestion = StringResFormatter.format(R.string.ssound_txt_suggest_change_net, (isWifi ? "请从WI-FI切换到4G" : "请在4G改善后重试"));
            // Built once with both texts; later calls only replace title and message. It is not
            // cancellable by back but closes on an outside touch, and is shown only when not
            // already showing.
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(XSWordActivity.this, isWifi, currentEvalTime, evalSize)
                        .setMessage(toastSuggestion)
                        .setTitle(toastTips)
                        .setLeftListener((DialogInterface.OnClickListener) null)
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(false)
                        .setSingleButton(StringResFormatter.format(R.string.ssound_txt_examine_net_check), null)
                        .build();
            } else {
                reEvalDialog.setTitle(toastTips);
                reEvalDialog.setMessage(toastSuggestion);
            }
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });
    }

    @Override
    public void reEvalComplete(String netResult) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The retry dialog is closed before the network check result dialog opens, so the two
            // never overlap.
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(XSWordActivity.this, netResult);
        });
    }

    @Override
    public void savaSuccess(boolean isAppend) {
        // Only an append save moves on to the next sound and text; other saves change nothing
        // here.
        if (isAppend) {
            playSoundAndChangeText();
        }
    }

    @Override
    public void dismissSaveDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSWordActivity.this));
    }

    @Override
    public void startPreview(PreviewCacheEntity previewCacheEntity) {
        // The preview entity is stored through IntentUtils before the route jump, and this screen
        // finishes so it is not left behind the preview.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(previewCacheEntity);
        CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
        finish();
    }

    @Override
    public void stopSound() {
        // Stops both players and returns to stage 0, so every control is usable again.
        playRp.stopPlay();
        myRp.stopPlay();
        changeRecordProgressEnble(0);
    }

    @Override
    public void setRecordUI() {
        // Stage 0 is set before myRp starts, so the user's recording plays while the reference
        // player stops.
        changeRecordProgressEnble(0);
        playRp.stopPlay();
        myRp.startPlay();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The dismiss listener is attached on each show and calls cancelDownload when the dialog
        // closes.
        mLoadingTextDialog.setOnDismissListener(dialog ->
                mCoreHandler.cancelDownload()
        );
    }

    @Override
    public void dismisLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        // Not cancellable, so the user must choose cancel or clear cache. Clearing runs on a work
        // thread after the dialog closes.
        DialogFactory.createNoticeBuilder(this).setCancelable(false).setLeftText(R.string.ssound_txt_add_to_class_cancel)
                .setLeftListener((dialog, which) -> dialog.dismiss())
                .setRightText(R.string.ssound_txt_clear_cache)
                .setRightListener((dialog, which) -> {
                            dialog.dismiss();
                            UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(XSWordActivity.this));
                        }

                ).setTitle("内存空间不足100M！")
                .setMessage("需清除缓存才能作答")
                .build().show();
    }

    @Override
    public void showSaveDialog() {
        // Pairs with dismissSaveDialog, which closes this loading dialog through DialogUtilsV1.
        DialogUtilsV1.showLoadingDialog(XSWordActivity.this, StringResFormatter.format(R.string.ssound_txt_save_answer));
    }

    private void dimissReEvalDialog() {
        // The null check covers calls made before showReEvalNumDialog has ever built the dialog.
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }


    @Override
    public String getPageName() {
        // Used by onResume and onPause to open and close page statistics under the same name.
        return "ssWorkAnswer";
    }

    @Override
    public String getSpmCntB() {
        // Passed to trackPage from trackEnterPage as the page's tracking id.
        return "a1z24vz0.27097906";
    }

}
