/*
 * Binds one sentence-preview row of a recycler list: the sentence text, its score, any evaluation
 * detail, and three controls to play the reference audio, record for evaluation, and replay the
 * user's own recording. Each row's views are captured in its own click lambdas. The delegate's
 * fields are shared by all rows: the views last touched, the analytics map, the record start and
 * end timestamps, and the manual-cancel flag. A record tap stops all playback, locks the other
 * controls through setViewState and starts evaluation through the entry's presenter. The engine
 * callbacks log analytics and, on the main thread, pass each result to the PreviewListener.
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
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.BaseRecyclerAdapter;
import unnamed.ProgressCallbackListener;
import unnamed.TextViewStyler;
import unnamed.StringResFormatter;

/**
 * des:预览句子
 */

public class XSSentencePreviewDelegate implements ItemDelegate<XSWordPreviewEntity> {
    /**
     * Recorder of the row whose parent area was last tapped; while it is recording, parent taps
     * are ignored, so the expanded row cannot change mid-recording.
     */
    private RecordProgress3 mRecordRp;
    /**
     * Replay view that was last started; a parent tap on any row stops it.
     */
    private PlayView mMyRp;
    private PlayView mPlayRp;
    /**
     * One map reused for every analytics event; each event clears it before filling it, so keys
     * from an earlier event never carry over.
     */
    private Map<String, String> args = new HashMap<>();
    /**
     * While this is null, parent taps and record taps do nothing.
     */
    private PreviewListener listener;
    /**
     * Set in onStartRecord. The end time is set in onRecordStop, or by the first reporter that
     * still finds it 0; the difference becomes act_record_duration.
     */
    private long customStartRecordTime;
    private long customEndRecordTime;
    /**
     * True after the user taps record to stop, so endProgress skips its own StopRecord event
     * (force "0") because selfStopStatistics has already sent one with force "1".
     */
    private boolean isManuelCancel = false; //是否是用户手动取消

    /**
     * Must be set before the rows become interactive, since the parent and record handlers check
     * it at tap time.
     */
    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the layout id as the view type for every position, so all items share one layout.
     */
    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_task_sentence_preview;
    }

    /**
     * Recycled holders can still carry another item's state, so every view is reset or rebound
     * here: visibility, texts, the recorder, and every listener.
     */
    @Override
    public void handlerWayForItem(final XSWordPreviewEntity data, BaseRecyclerAdapter.ViewHolder holder, final int position) {
        //添加评测结果view
        EvalDetailView evalDetailView = holder.findView(R.id.evalDetailView);
        try {
            // Without quality data the evaluation detail is hidden. Malformed JSON is only
            // printed, and the row is still bound.
            if (TextUtils.isEmpty(data.quality)) {
                evalDetailView.setVisibility(View.GONE);
            } else {
                evalDetailView.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(data.quality);
                evalDetailView.setEvalResult(jsonObject);
                evalDetailView.showEvalDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //优先展示带颜色的colorText
        holder.setText(R.id.contentTv, TextUtils.isEmpty(data.colorText)?data.text:data.colorText);
        TextViewStyler.style(holder.<TextView>findView(R.id.contentTv));
        final PlayView playView = holder.findView(R.id.playRp);
        final RecordProgress3 recordProgress = holder.findView(R.id.recordRp);
        final PlayView myPlayView = holder.findView(R.id.myRp);
        TextView scoreTv = holder.findView(R.id.scoreTv);
        //score
        scoreTv.setText(TextUtils.isEmpty(data.score) ? "" : data.score + "分");
        // The parsed integer picks both the text colour and the background, e.g. "85" gives 85.
        int score = XSNumberFormatUtils.stringFormatInt(data.score);
        //分数颜色
        scoreTv.setTextColor(HelpUtils.getScoreColor(score));
        //背景色
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
        final LinearLayout buttonLayout = holder.findView(R.id.buttonLl);
        LinearLayout parentLayout = holder.findView(R.id.parentLl);
        // isShow decides whether this row's button bar is expanded.
        if (data.isShow) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        //每一项加点击整体view事件 收齐当前点击的一项
        parentLayout.setOnClickListener(v -> {
            if (listener != null) {
                if (mRecordRp == null || !mRecordRp.isRecording()) {
                    mRecordRp = recordProgress;
                    data.presenter.setItemVisible(position, data, buttonLayout.getVisibility());
                    data.presenter.stopSound();
                    if (mPlayRp != null) {
                        mPlayRp.stop();
                    }
                    if (mMyRp != null) {
                        mMyRp.stop();
                    }
                }
            }
        });
        //reset
        recordProgress.reset();
        setViewState(playView, recordProgress, myPlayView, 0);
        // Reference playback is wired only when soundList has at least one entry; otherwise the
        // listener is cleared so a reused view cannot play another item's audio.
        if (data.soundList.size() >= 1) {
            //播放
            final String audioPath = FileUtil.getAudioPath(data.soundList.get(0));
            playView.setPlayTime(FileUtil.getDuration(audioPath));
            // The recorder's time limit comes from the sentence text, the same value later
            // reported as org_record_duration.
            recordProgress.setProgressTime(HelpUtils.getRecordTime(data.text));
            playView.setOnClickListener(v -> {
                //播放统计
                args.clear();
                args.put("content_id", data.content_id);
                args.put("category", data.presenter.getCategory());
                args.put("result_id", data.presenter.getResultId());
                AnalyticsTracker.track("Sound", args);
                // Toggles playback. Engine sound is stopped first in both branches; starting also
                // stops the replay view and passes 1 to playSound, where the replay passes 0.
                setViewState(playView, recordProgress, myPlayView, 0);
                mPlayRp = playView;
                data.presenter.stopSound();
                if (playView.isPlaying()) {
                    playView.stop();
                    data.presenter.setScrollEnable(true);
                } else {
                    myPlayView.stop();
                    playView.play();
                    data.presenter.playSound(audioPath, 1);
                    data.presenter.setScrollEnable(false);
                }
            });
            // Scrolling stays locked while this view's progress runs and is unlocked when it ends.
            playView.setProgressCallbackListener(new ProgressCallbackListener() {
                @Override
                public void startProgress() {
                    data.presenter.setScrollEnable(false);
                }

                @Override
                public void endProgress() {
                    data.presenter.setScrollEnable(true);
                }
            });
        } else {
            playView.setOnClickListener(null);
        }
        final PlayView playRp = playView;
        final RecordProgress3 recordRp = recordProgress;
        // The record button toggles: a tap while recording is a manual stop, otherwise it starts a
        // new evaluation.
        recordProgress.setOnClickListener(v -> {
            if (listener != null) {
                myPlayView.stop();
                playRp.stop();
                data.presenter.stopSound();
                if (recordRp.isRecording()) {
                    // Manual stop: the StopRecord event goes out with force "1" before stopEva,
                    // and then scrolling, buttons and both play views are re-enabled.
                    isManuelCancel = true;
                    selfStopStatistics("1", data);
                    stopEva(data, playRp, recordRp, myPlayView);
                    data.presenter.setScrollEnable(true);
                    data.presenter.setButtonEnable(true);
                    playRp.setMyEnable(true);
                    myPlayView.setMyEnable(true);
                } else {
                    // Start: the flag is cleared so endProgress will report. StartRecord is logged
                    // with a fixed category "2", and state 1 disables both play views but keeps
                    // the recorder clickable, so a second tap can stop it.
                    isManuelCancel = false;
                    args.clear();
                    args.put("content_id", data.content_id);
                    args.put("category", String.valueOf(2));
                    AnalyticsTracker.track("StartRecord", args);
                    playRp.setMyEnable(false);
                    myPlayView.setMyEnable(false);
                    setViewState(playRp, recordRp, myPlayView, 1);
                    recordRp.start();
                    // The evaluation text is built from the sentence and its evaluation data and
                    // sent with the row position and the "en.sent.score" mode. Callbacks may
                    // arrive off the main thread, so view updates go through
                    // ensureRunOnMainThread.
                    data.presenter.startEval(HelpUtils.getEvalStr(data.text, data.evaluation), position, "en.sent.score", new XSSoundEngineHelper.XSSoundCallBack() {
                        @Override
                        public void onResult(final JSONObject object) {
                            // The EndEvaluation event is sent only when the object has a "result"
                            // key, but the listener is notified in both cases.
                            if (object.has("result")) {
                                final String requestId = object.optString("request_id", "");
                                args.clear();
                                args.put("request_id", requestId);
                                args.put("category", data.presenter.getCategory());
                                args.put("result_id", data.presenter.getResultId());
                                args.put("content_id", data.content_id);
                                args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
                                // If onRecordStop never came, the end time is taken now, so the
                                // duration still measures up to this result.
                                if (customEndRecordTime == 0) {
                                    customEndRecordTime = System.currentTimeMillis();
                                    AppLogger.d("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                                }
                                args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                                AnalyticsTracker.trackCustom("Custom_Event_Work-EndEvaluation", args);
                            }
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(playRp, recordRp, myPlayView, 0);
                                    if (listener != null) {
                                        listener.evalSuccess(object, data);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String requestId, int code, String message) {
                            // A code of 0 returns at once and logs nothing.
                            if (code == 0) {
                                return;
                            }
                            args.clear();
                            args.put("request_id", requestId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            args.put("content_id", data.content_id);
                            args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
                            if (customEndRecordTime == 0) {
                                customEndRecordTime = System.currentTimeMillis();
                                AppLogger.d("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
                            }
                            args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
                            AnalyticsTracker.trackPage("Page_ssWorkPreview", "Custom_Event_Work-EndEvaluation", args);
                        }

                        @Override
                        public void onRecordStop() {
                            // This stop time is what the result, error and StopRecord reporters
                            // use for act_record_duration.
                            customEndRecordTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onUpdateVolume(int volume) {
                        }

                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onStartRecord() {
                            // Both timestamps are cleared so that a nonzero end time can only
                            // belong to this recording; the start is then stamped.
                            customStartRecordTime = 0;
                            customEndRecordTime = 0;
                            customStartRecordTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onRecordingBuffer(byte[] buffer, int bufferSize) {
                        }

                        @Override
                        public void onEnd(final ResultBody body) {
                            // Controls go back to the default state. A nonzero result code also
                            // resets the recorder's progress.
                            UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                @Override
                                public void action() {
                                    setViewState(playRp, recordRp, myPlayView, 0);
                                    if (body.getCode() != 0) {
                                        AppLogger.error("jdoe", "action: " + position);
                                        recordRp.reset();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onEvalTokenId(String tokenId) {
                            args.clear();
                            args.put("request_id", tokenId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            args.put("content_id", String.valueOf(data.content_id));
                            AnalyticsTracker.trackCustom("Custom_Event_Work-StartEvaluation", args);
                        }
                    });
                    // Scrolling and presenter buttons stay locked until a manual stop or the
                    // recorder's endProgress releases them.
                    data.presenter.setScrollEnable(false);
                    data.presenter.setButtonEnable(false);
                }
            }
        });
        // The recorder's own progress drives locking: startProgress disables everything, and
        // endProgress re-enables it, runs stopEva and reports the stop.
        recordProgress.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
                data.presenter.setButtonEnable(false);
                playRp.setMyEnable(false);
                myPlayView.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
                data.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myPlayView.setMyEnable(true);
                stopEva(data, playRp, recordRp, myPlayView);
                // After a manual stop the StopRecord event has already been sent, so it is not
                // sent again.
                if (isManuelCancel) {
                    return;
                }
                selfStopStatistics("0", data);
            }
        });
        // Same scroll locking as the reference player, applied to the replay view.
        myPlayView.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                // 设置不可滑动
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                // 设置可滑动
                data.presenter.setScrollEnable(true);
            }
        });
        // Toggles replay of the user's recording. The duration is read from the file at
        // myRecordPath each time it starts, since a new recording may have replaced it.
        myPlayView.setOnClickListener(v -> {
            //播放我的录音埋点
            args.clear();
            args.put("content_id", data.content_id);
            args.put("category", data.presenter.getCategory());
            args.put("result_id", data.presenter.getResultId());
            AnalyticsTracker.track("Replay", args);
            mMyRp = myPlayView;
            setViewState(playView, recordProgress, myPlayView, 0);
            data.presenter.stopSound();
            if (myPlayView.isPlaying()) {
                myPlayView.stop();
                data.presenter.setScrollEnable(true);
            } else {
                myPlayView.setPlayTime(FileUtil.getDuration(data.myRecordPath));
                playView.stop();
                myPlayView.play();
                data.presenter.playSound(data.myRecordPath, 0);
                data.presenter.setScrollEnable(false);
            }
        });
        // Without quality data a tip is shown in the score's place and the score label is hidden.
        TextView tipErrorTv = holder.findView(R.id.tipErrorTv);
        if (TextUtils.isEmpty(data.quality)) {
            StringResFormatter.applyBackground(tipErrorTv, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18, R.color.ssound_color_f6f6f6);
            tipErrorTv.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        } else {
            tipErrorTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State 2 disables all three controls, the recorder included, then evaluation is stopped and
     * the recorder halted and cleared. State 0, applied from onResult or onEnd, enables them
     * again.
     */
    private void stopEva(XSWordPreviewEntity data, PlayView playView, RecordProgress3 recordProgress, PlayView myPlayView) {
        setViewState(playView, recordProgress, myPlayView, 2);
        data.presenter.stopEva();
        recordProgress.stop();
        recordProgress.resetProgress();
    }

    // state: 0 默认, 1 开始录音, 2 结束录音
    private void setViewState(PlayView playView, RecordProgress3 recordProgress, PlayView myPlayView, int state) {
        switch (state) {
            case 0:
                playView.setMyEnable(true);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(true);
                break;
            case 1:
                playView.setMyEnable(false);
                recordProgress.setClickable(true);
                myPlayView.setMyEnable(false);
                break;
            case 2:
                playView.setMyEnable(false);
                recordProgress.setClickable(false);
                myPlayView.setMyEnable(false);
                break;
        }
    }

    /**
     * type is "1" for a manual stop and "0" for a stop from the recorder's endProgress. With start
     * 1000 and end 4500, act_record_duration is "3500"; if the end is still 0, the current time is
     * used.
     */
    private void selfStopStatistics(String type, XSWordPreviewEntity data) {
        args.clear();
        args.put("content_id", data.content_id);
        args.put("category", data.presenter.getCategory());
        args.put("result_id", data.presenter.getResultId());
        args.put("force", type);
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            AppLogger.d("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
        }
        args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));
        AnalyticsTracker.track("StopRecord", args);
    }

    /**
     * Called on the main thread from onResult with the raw engine JSON and the row's entry.
     */
    public interface PreviewListener {
        /**
         * 评测成功
         */
        void evalSuccess(JSONObject jsObject, XSWordPreviewEntity data);
    }
}
