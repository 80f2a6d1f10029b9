/*
 * Binds one word row of a preview list: the word and its colored phonetic text, a score, an
 * optional evaluation detail, and three controls that play the reference audio, record an
 * evaluation, and replay the user's own recording. Each control's click stops the other audio,
 * toggles its own state, and tells the entry's presenter to play, stop or evaluate, and whether
 * list scrolling and buttons are enabled. A recording starts the presenter's word evaluation with
 * a callback that logs timing analytics and passes results to the PreviewListener on the main
 * thread. The delegate's instance fields are shared by every row it binds: the last touched play
 * and record views, the analytics argument map, the recording start and end times, and the
 * manual-cancel flag.
 */
package com.galnerex.interactive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.ProgressCallbackListener;
import unnamed.TextViewStyler;

public class XSWordPreviewDelegate implements ItemDelegate<XSWordPreviewEntity> {

    /**
     * Replay and reference views most recently clicked in any row bound by this delegate, kept so
     * a tap on a row's parent can stop their playback; both stay null until such a click happens.
     */
    private PlayView mMyRp, mPlayRp;
    /**
     * Record view of the row whose parent was last tapped; while it reports recording, parent taps
     * in every row are ignored. It is assigned only by the parent tap, not by the record button.
     */
    private RecordProgress3 mRecordRp;
    /**
     * When null, parent taps and record taps do nothing, though the reference and replay buttons
     * still respond.
     */
    private PreviewListener listener;
    /**
     * One map reused by every analytics event; each event clears it first so keys from an earlier
     * event never leak into the next report.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * Wall-clock milliseconds set by the recording callbacks; the end value stays 0 until
     * onRecordStop, and each report treats 0 as not yet stopped and fills in the current time.
     */
    private long customStartRecordTime;
    private long customEndRecordTime;
    /**
     * Set true when the user stops a recording with the record button, so the progress end
     * callback does not also report the stop as automatic.
     */
    private boolean isManualCancel = false;

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List datas, int position) {
        // Every position uses the same layout, whatever the list holds.
        return R.layout.ssound_item_task_word_preview;
    }

    @Override
    public void handlerWayForItem(XSWordPreviewEntity mData, BaseRecyclerAdapter.ViewHolder holder,
                                  int position) {
        WordEvalDetailView mEvalDetailView = holder.getView(R.id.evalDetailView);
        try {
            // An empty quality hides the detail view. Malformed JSON is only printed, and binding
            // of the rest of the row continues.
            if (TextUtils.isEmpty(mData.quality)) {
                mEvalDetailView.setVisibility(View.GONE);
            } else {
                mEvalDetailView.setVisibility(View.VISIBLE);
                mEvalDetailView.setEvalResult(new JSONObject(mData.quality));
                mEvalDetailView.showEvalDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.setText(R.id.wordTv, mData.text);
        TextViewStyler.style((TextView) holder.getView(R.id.wordTv));
        TextView phoneTv = holder.getView(R.id.phoneTv);
        phoneTv.setText(mData.colorText);
        TextViewStyler.style(phoneTv);
        PlayView playRp = holder.getView(R.id.playRp);
        RecordProgress3 recordRp = holder.getView(R.id.recordRp);
        PlayView myRp = holder.getView(R.id.myRp);
        TextView scoreTv = holder.getView(R.id.scoreTv);
        // An empty score shows blank text, otherwise a unit suffix is appended; the color is still
        // derived from the parsed score even when the score is empty.
        scoreTv.setText(TextUtils.isEmpty(mData.score) ? "" : mData.score + "分");
        scoreTv.setTextColor(HelpUtils.getScoreColor(XSNumberFormatUtils.stringFormatInt(mData.score)));
        LinearLayout slideLayout = holder.getView(R.id.buttonLl);
        LinearLayout parentLl = holder.getView(R.id.parentLl);
        // isShow sets the initial visibility of the button row; the parent tap below passes the
        // row's current visibility to the presenter.
        if (mData.isShow) {
            slideLayout.setVisibility(View.VISIBLE);
        } else {
            slideLayout.setVisibility(View.GONE);
        }
        // A parent tap toggles the row through the presenter and stops all audio, unless the
        // tracked record view is still recording, in which case the tap is dropped so the row
        // stays open mid-evaluation.
        parentLl.setOnClickListener(v -> {
            if (null != listener) {
                //正在评测时点击不隐藏
                if (null != mRecordRp) {
                    if (mRecordRp.isRecording()) {
                        return;
                    }
                }
                // Assigned before toggling, so the next parent tap in any row checks this row's
                // recording state.
                mRecordRp = recordRp;
                mData.presenter.setItemVisible(position, mData, slideLayout.getVisibility());
                mData.presenter.stopSound();
                if (null != mPlayRp) {
                    mPlayRp.stop();
                }
                //关闭回放
                if (null != mMyRp) {
                    mMyRp.stop();
                }
            }
        });
        // Holders are recycled between rows, so binding resets the record progress and enables all
        // three controls before new listeners are attached.
        recordRp.reset();
        setViewState(playRp, recordRp, myRp, 0);
        List<String> soundList = mData.soundList;
        // soundList must not be null. Only its first entry is played, and with an empty list the
        // reference play view's click listener is cleared here.
        if (!soundList.isEmpty()) {
            // Path and duration are computed once per bind and captured by the click listener
            // below.
            String playUrl = FileUtil.getAudioPath(soundList.get(0));
            playRp.setPlayTime(FileUtil.getDuration(playUrl));
            recordRp.setProgressTime(HelpUtils.getRecordTime(mData.text));
            // Tapping toggles reference playback: if already playing it stops and re-enables
            // scrolling; otherwise it stops the replay view, starts this one and locks scrolling.
            // The view is stored so a later parent tap can stop it.
            playRp.setOnClickListener(v -> {
                args.clear();
                args.put("content_id", mData.content_id);
                args.put("result_id", mData.presenter.getResultId());
                args.put("category", mData.presenter.getCategory());
                AnalyticsTracker.trackEvent("Sound", args);
                setViewState(playRp, recordRp, myRp, 0);
                mPlayRp = playRp;
                mData.presenter.stopSound();
                if (playRp.isPlaying()) {
                    playRp.stop();
                    mData.presenter.setScrollEnable(true);
                } else {
                    myRp.stop();
                    playRp.play();
                    mData.presenter.playSound(playUrl, 1);
                    mData.presenter.setScrollEnable(false);
                }
            });
            playRp.setProgressCallbackListener(new ProgressCallbackListener() {
                @Override
                public void startProgress() {
                    mData.presenter.setScrollEnable(false);
                }

                @Override
                public void endProgress() {
                    mData.presenter.setScrollEnable(true);
                }
            });
        } else {
            playRp.setOnClickListener(null);
        }
        // Tapping while recording is a manual stop, reported with force "1", after which the
        // evaluation is stopped and all controls re-enabled. Otherwise a new recording begins:
        // both play views are disabled, progress starts, and the presenter scores the word with
        // the callback below, with scrolling and buttons off until the progress ends.
        recordRp.setOnClickListener(v -> {
            if (null != listener) {
                myRp.stop();
                playRp.stop();
                mData.presenter.stopSound();
                if (recordRp.isRecording()) {
                    isManualCancel = true;
                    selfStopStatistics("1", mData);
                    stopEva(mData, playRp, recordRp, myRp);
                    mData.presenter.setScrollEnable(true);
                    mData.presenter.setButtonEnable(true);
                    playRp.setMyEnable(true);
                    myRp.setMyEnable(true);
                } else {
                    isManualCancel = false;
                    args.clear();
                    args.put("content_id", mData.content_id);
                    args.put("category", mData.presenter.getCategory());
                    args.put("result_id", mData.presenter.getResultId());
                    AnalyticsTracker.trackEvent("StartRecord", args);
                    playRp.setMyEnable(false);
                    myRp.setMyEnable(false);
                    setViewState(playRp, recordRp, myRp, 1);
                    recordRp.start();
                    mData.presenter.startEval(HelpUtils.getEvalStr(mData.text, mData.evaluation),
                            position, "en.word.score", new XSSoundEngineHelper.XSSoundCallBack() {
                                @Override
                                public void onRecordingBuffer(byte[] data, int size) {
                                }

                                @Override
                                public void onUpdateVolume(int volume) {
                                }

                                @Override
                                public void onEvalTokenId(String requestId) {
                                    args.clear();
                                    args.put("request_id", requestId);
                                    args.put("result_id", mData.presenter.getResultId());
                                    args.put("category", mData.presenter.getCategory());
                                    args.put("content_id", String.valueOf(mData.content_id));
                                    AnalyticsTracker.trackCustom("Custom_Event_Work-StartEvaluation", args);
                                }

                                @Override
                                public void onResult(JSONObject jsonObject) {
                                    // Only a payload with a result key is reported as an ended
                                    // evaluation; the row is returned to idle and the listener
                                    // notified in every case.
                                    if (jsonObject.has("result")) {
                                        String requestId = jsonObject.optString("request_id", "");
                                        args.clear();
                                        args.put("request_id", requestId);
                                        args.put("result_id", mData.presenter.getResultId());
                                        args.put("category", mData.presenter.getCategory());
                                        args.put("content_id", mData.content_id);
                                        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(mData.text)));

                                        // If onRecordStop never fired, the current time stands in
                                        // as the end. Example: start at 10000, no stop callback,
                                        // result at 12500 gives an actual duration of 2500.
                                        if (customEndRecordTime == 0) {
                                            customEndRecordTime = System.currentTimeMillis();
                                            AppLogger
                                                    .debug("XSWordPreviewPresenter", "startEva  endTime  " +
                                                            customEndRecordTime);
                                        }
                                        long customDuration = customEndRecordTime - customStartRecordTime;
                                        args.put("act_record_duration", String.valueOf(customDuration));
                                        AnalyticsTracker.trackCustom("Custom_Event_Work-EndEvaluation", args);
                                    }
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            setViewState(playRp, recordRp, myRp, 0);
                                            if (null != listener) {
                                                listener.evalSuccess(jsonObject, mData);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(String requestId, int errorCode, String
                                        description) {
                                    // Error code 0 returns at once, with no analytics and no
                                    // change to the time fields.
                                    if (errorCode == 0) {
                                        return;
                                    }
                                    args.clear();
                                    args.put("request_id", requestId);
                                    args.put("category", mData.presenter.getCategory());
                                    args.put("result_id", mData.presenter.getResultId());
                                    args.put("content_id", mData.content_id);
                                    args.put("org_record_duration",
                                            String.valueOf(HelpUtils.getRecordTime(mData.text)));
                                    if (customEndRecordTime == 0) {
                                        customEndRecordTime = System.currentTimeMillis();
                                        AppLogger.debug("XSWordPreviewPresenter",
                                                "startEva  endTime  " + customEndRecordTime);
                                    }
                                    long customDuration = customEndRecordTime - customStartRecordTime;
                                    args.put("act_record_duration", String.valueOf(customDuration));
                                    AnalyticsTracker.trackPage("Page_ssWorkPreview",
                                            "Custom_Event_Work-EndEvaluation", args);
                                }

                                @Override
                                public void onEnd(ResultBody resultBody) {
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            setViewState(playRp, recordRp, myRp, 0);
                                            // A non-zero end code also resets the record progress
                                            // view; the controls return to idle either way.
                                            if (resultBody.getCode() != 0) {
                                                recordRp.reset();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onReady() {

                                }

                                @Override
                                public void onStartRecord() {
                                    // Both times are cleared before the start is taken, so an end
                                    // time left from an earlier recording cannot yield a stale or
                                    // negative duration.
                                    customStartRecordTime = 0;
                                    customEndRecordTime = 0;
                                    customStartRecordTime = System.currentTimeMillis();
                                }

                                @Override
                                public void onRecordStop() {
                                    customEndRecordTime = System.currentTimeMillis();
                                }
                            });
                    mData.presenter.setScrollEnable(false);
                    mData.presenter.setButtonEnable(false);
                }
            }
        });
        // While the record progress runs, scrolling, buttons and both play views are locked; when
        // it ends everything is re-enabled and the evaluation is stopped.
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                mData.presenter.setScrollEnable(false);
                mData.presenter.setButtonEnable(false);
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                mData.presenter.setScrollEnable(true);
                mData.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
                stopEva(mData, playRp, recordRp, myRp);
                // After a manual stop the stop was already reported with force "1", so the
                // automatic report with force "0" is skipped.
                if (isManualCancel) {
                    return;
                }
                selfStopStatistics("0", mData);
            }
        });
        myRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                mData.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                mData.presenter.setScrollEnable(true);
            }
        });
        // Tapping toggles playback of the user's recording the same way as the reference button,
        // stopping the reference view before starting and storing this view for the parent tap to
        // stop.
        myRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", mData.content_id);
            args.put("category", mData.presenter.getCategory());
            args.put("result_id", mData.presenter.getResultId());
            AnalyticsTracker.trackEvent("Replay", args);

            mMyRp = myRp;
            setViewState(playRp, recordRp, myRp, 0);
            mData.presenter.stopSound();
            if (myRp.isPlaying()) {
                myRp.stop();
                mData.presenter.setScrollEnable(true);
            } else {
                // Duration is read from myRecordPath on each tap rather than at bind time.
                myRp.setPlayTime(FileUtil.getDuration(mData.myRecordPath));
                playRp.stop();
                myRp.play();
                mData.presenter.playSound(mData.myRecordPath, 0);
                mData.presenter.setScrollEnable(false);
            }
        });

        // Rows without quality data show the error tip in place of the score and phonetic text.
        TextView tipErrorTv = holder.getView(R.id.tipErrorTv);
        if (TextUtils.isEmpty(mData.quality)) {
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
            phoneTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
            phoneTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the controls in the evaluating state, with all disabled, before telling the presenter
     * to stop, then stops and releases the record view. Called from the manual stop and from the
     * record progress end.
     */
    private void stopEva(XSWordPreviewEntity mData, PlayView playRp, RecordProgress3 recordRp,
                         PlayView myRp) {
        setViewState(playRp, recordRp, myRp, 2);
        mData.presenter.stopEva();
        recordRp.stopRecord();
        recordRp.release();
    }

    /**
     * Type 0 is idle with all enabled, 1 is recording where only the record button stays usable so
     * it can be tapped to stop, and 2 is evaluating with all disabled; any other value changes
     * nothing.
     */
    private void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int type) {
        switch (type) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                //录音
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                //评测
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;
        }
    }

    /**
     * param is the force value: "1" from a manual stop in the record click, "0" from the record
     * progress end. The planned duration comes from the word text, the actual one from the
     * recorded times.
     */
    private void selfStopStatistics(String param, XSWordPreviewEntity mData) {
        args.clear();
        args.put("content_id", mData.content_id);
        args.put("force", param);
        args.put("result_id", mData.presenter.getResultId());
        args.put("category", mData.presenter.getCategory());
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(mData.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            AppLogger.debug("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
        }
        long customDuration = customEndRecordTime - customStartRecordTime;
        args.put("act_record_duration", String.valueOf(customDuration));
        AnalyticsTracker.trackEvent("StopRecord", args);
    }

    /**
     * Receives each evaluation payload together with its row entity, invoked on the main thread
     * from onResult.
     */
    public interface PreviewListener {
        void evalSuccess(JSONObject resultJo, XSWordPreviewEntity data);
    }
}
