/*
 * Binds one sentence-preview row in a recycler list. It shows the stored evaluation detail and
 * score, and wires three controls: play the reference audio, record the learner for scoring, and
 * replay that recording. Every click goes through the entity's presenter, which plays sound,
 * starts and stops evaluation, and locks scrolling and buttons. setViewState keeps the three
 * controls from being used at the same time. One delegate instance binds every row, so the
 * last-used views, the reused analytics map, the recording timestamps and the manual-cancel flag
 * are shared across rows.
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
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemDelegate;
import unnamed.ProgressCallbackListener;
import unnamed.TextViewStyler;
import unnamed.StringResFormatter;

/**
 *@des
 *        复合型   预览图  子delegate
 *        包含 score 与playView 以及recordProgress
 *
 */

public   class XSTextPreviewDelegate implements ItemDelegate<XSWordPreviewEntity> {
    /**
     * Last reference-audio control clicked in any row; the row-tap handler stops it so it does not
     * keep playing after another row is opened.
     */
    private PlayView mPlayRp;
    /**
     * Reused for every analytics event; each handler clears it first so keys from an earlier event
     * are not sent again.
     */
    private Map<String, String> args = new HashMap<String, String>();
    /**
     * Stamped when the engine reports that recording began; customEndRecordTime minus this value
     * gives act_record_duration, e.g. 4500 and 1000 give "3500".
     */
    private long customStartRecordTime;
    /**
     * Zero means the end of recording has not been seen yet; the event builders then fill it with
     * the current time before subtracting the start.
     */
    private long customEndRecordTime;
    /**
     * True when the user stopped recording by clicking; the record progress end callback then
     * skips logging an automatic StopRecord event.
     */
    private boolean isManualCancel = false;
    private PreviewListener listener;
    /**
     * Recorder of the row tapped last; while it is recording, taps on any row's parent area are
     * ignored.
     */
    private RecordProgress3 mRecordRp;
    /**
     * Last replay control clicked in any row; a row tap stops it along with mPlayRp.
     */
    private PlayView mMyRp;

    /**
     * Callbacks to the owner: a finished evaluation together with its row entity, and a message to
     * show the user.
     */
    public interface PreviewListener {
        void evalSuccess(JSONObject result, XSWordPreviewEntity entity);
        void showInfo(String info);
    }

    public void setListener(PreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemType(List<?> allData, int position) {
        // Every item uses the same layout, whatever the data or position.
        return R.layout.ssound_item_task_sentence_preview;
    }

    /**
     * Rebinds the whole row each time a holder is reused; visibility, texts, progress and
     * listeners are all set again here, so nothing from the previous item stays.
     */
    @Override
    public void handlerWayForItem( final XSWordPreviewEntity data, BaseRecyclerAdapter.ViewHolder holder, final int i) {
        EvalDetailView evalDetailView = (EvalDetailView) holder.findView(R.id.evalDetailView);
        try {
            // Without quality data the evaluation detail is hidden, so a recycled row does not
            // keep another item's result.
            if (TextUtils.isEmpty(data.quality)) {
                evalDetailView.setVisibility(View.GONE);
            } else {
                evalDetailView.setVisibility(View.VISIBLE);
                evalDetailView.setEvalResult(new JSONObject(data.quality));
                evalDetailView.showEvalDetail();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The colored text is set first, then the styler is applied to the same view.
        holder.setText(R.id.contentTv, data.colorText);
        TextViewStyler.applyStyle((TextView) holder.findView(R.id.contentTv));


        final PlayView playRp = (PlayView) holder.findView(R.id.playRp);
        final RecordProgress3 recordRp = (RecordProgress3) holder.findView(R.id.recordRp);
        final PlayView myRp = (PlayView) holder.findView(R.id.myRp);
        TextView scoreTv = (TextView) holder.findView(R.id.scoreTv);
        scoreTv.setText(data.score);
        // The score string is parsed once, so the color and the background come from the same
        // number.
        int stringFormatInt = XSNumberFormatUtils.stringFormatInt(data.score);
        scoreTv.setTextColor(HelpUtils.getScoreColor(stringFormatInt));
        scoreTv.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(stringFormatInt));

        final LinearLayout buttonLL = (LinearLayout) holder.findView(R.id.buttonLl);
        LinearLayout parentLl = (LinearLayout) holder.findView(R.id.parentLl);
        // isShow decides whether this row's button bar is expanded.
        if (data.isShow) {
            buttonLL.setVisibility(View.VISIBLE);
        } else {
            buttonLL.setVisibility(View.GONE);
        }

        // Tapping the row asks the presenter to toggle its buttons, passing their current
        // visibility, and stops any sound or playback already running.
        parentLl.setOnClickListener(v->{
            if (listener == null){
                return;
            }
            // Ignored while the last tapped row is still recording.
            if (mRecordRp != null && mRecordRp.isRecording() ) {
                return;
            }
            mRecordRp = recordRp;
            data.presenter.setItemVisible(i, data, buttonLL.getVisibility());
            data.presenter.stopSound();
            if (mPlayRp != null) {
                mPlayRp.stopPlay();
            }
            if (mMyRp != null) {
                mMyRp.stopPlay();
            }
        });


        // Clears any recording progress that the reused view still shows before the controls are
        // set to idle.
        recordRp.resetState();

        setViewState(playRp, recordRp, myRp, 0);

        // 文本对应音频文件总时长
        long sum = 0;
        // Adds the durations of all reference clips, e.g. clips of 1200 and 800 give a play time
        // of 2000.
        for (String soundFile : data.soundList){
            sum =   sum + FileUtil.getDuration(FileUtil.getAudioPath(soundFile));
        }

        playRp.setPlayTime(sum);

        // The recording time limit is derived from the sentence text by HelpUtils.
        recordRp.setProgressTime(HelpUtils.getRecordTime(data.text));

        // Clicking toggles reference playback; starting it stops the learner's replay and locks
        // scrolling until it is stopped.
        playRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id",data.content_id);
            args.put("category",data.presenter.getCategory());
            args.put("result_id",data.presenter.getResultId());
            AnalyticsTracker.onEvent("Sound", args);
            setViewState(playRp, recordRp, myRp, 0);
            mPlayRp = playRp;
            data.presenter.stopSound();
            if (playRp.isPlaying()) {
                playRp.stopPlay();
                data.presenter.setScrollEnable(true);
            } else {
                myRp.stopPlay();
                playRp.startPlay();
                data.presenter.playSoundList(data.soundList);
                data.presenter.setScrollEnable(false);
            }
        });

        // Scrolling is locked while the play progress runs and unlocked when it ends.
        playRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
            }
        });

        // A click while recording stops it as a manual cancel; otherwise it starts a new recording
        // and evaluation. Both paths first stop every playback.
        recordRp.setOnClickListener(v -> {
            if (listener == null){
                return;
            }
            myRp.stopPlay();
            playRp.stopPlay();
            data.presenter.stopSound();
            if (recordRp.isRecording()) {
                // Set before stopEva, so the progress end callback sees the cancel and does not
                // log a second StopRecord.
                isManualCancel = true;
                // "1" marks a stop forced by the user; the progress-end path sends "0".
                selfStopStatistics("1",data);
                stopEva(data,playRp, recordRp, myRp);
                data.presenter.setScrollEnable(true);
                data.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            } else {
                isManualCancel = false;
                args.clear();
                List<String> contentIdList = data.contentIdList;

                // Content ids are joined with "|", e.g. ["a","b"] becomes "a|b"; a null or empty
                // list sends no content_id.
                if (contentIdList != null && contentIdList.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String contentId:contentIdList){
                        builder.append(contentId);
                        builder.append("|");
                    }

                    args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                }
                // StartRecord always reports category 3 here, while the other events ask the
                // presenter for the category.
                int cat = 3;
                args.put("category", String.valueOf(cat));

                AnalyticsTracker.onEvent("StartRecord", args);
                // State 1 disables play and replay but leaves the recorder clickable, so the user
                // can stop early.
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
                setViewState(playRp, recordRp, myRp, 1);
                recordRp.startRecord();
                // The text to evaluate is built from both the plain and the symbol text. View
                // updates inside these callbacks are posted through ensureRunOnMainThread.
                data.presenter.startEval(HelpUtils.getEvalStr(data.text,data.textWithSymbol), i, "en.pred.score", new XSSoundEngineHelper.XSSoundCallBack() {
                    @Override
                    public void onEvalTokenId(final String tId) {
                        args.clear();
                        args.put("request_id", tId);
                        args.put("category", data.presenter.getCategory());
                        args.put("result_id", data.presenter.getResultId());
                        List<String> contentIdList = data.contentIdList;
                        if (contentIdList != null && contentIdList.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (String s : contentIdList) {
                                builder.append(s);
                                builder.append("|");

                            }

                            args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                        }
                        AnalyticsTracker.onCustomEvent("Custom_Event_Work-StartEvaluation", args);
                    }

                    @Override
                    public void onError(String requestId, int code, String msg) {
                        // An error with code 0 sends no end event.
                        if (code == 0) {
                            return;
                        }
                        args.clear();
                        args.put("request_id", requestId);
                        args.put("category", data.presenter.getCategory());
                        args.put("result_id", data.presenter.getResultId());
                        List<String> contentIdList = data.contentIdList;
                        if (contentIdList != null && contentIdList.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (String s : contentIdList) {
                                builder.append(s);
                                builder.append("|");

                            }

                            args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                        }
                        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));

                        // If onRecordStop has not stamped the end time, the current time is used,
                        // so the duration is not computed against zero.
                        if (customEndRecordTime == 0) {
                            customEndRecordTime = System.currentTimeMillis();
                            AppLogger.debug("XSTextPreviewDelegate", "startEva  endTime  " + customEndRecordTime);

                        }
                        args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));

                        AnalyticsTracker.onCustomEvent("Custom_Event_Work-EndEvaluation", args);
                    }

                    @Override
                    public void onEnd(ResultBody mResultBody) {

                        // Returns the controls to idle; a nonzero result code also resets the
                        // recorder's display.
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            setViewState(playRp, recordRp, myRp, 0);
                            if (mResultBody.getCode() != 0) {
                                recordRp.resetState();
                            }
                        });
                    }

                    @Override
                    public void onReady() {

                    }

                    @Override
                    public void onStartRecord() {
                        // Both times are zeroed so that an end time left over from the previous
                        // recording is not reused; then the start is stamped.
                        customStartRecordTime = 0;
                        customEndRecordTime = 0;
                        customStartRecordTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onRecordingBuffer(byte[] audioShortBuffer, int recordLength) {
                    }

                    @Override
                    public void onUpdateVolume(int volume) {
                    }

                    @Override
                    public void onResult(final JSONObject result) {
                        // The end event is logged only when the response has a "result" key, but
                        // the listener below is notified in every case.
                        if (result.has("result")) {
                            String requestId = result.optString("request_id", "");
                            args.clear();
                            args.put("request_id", requestId);
                            args.put("category", data.presenter.getCategory());
                            args.put("result_id", data.presenter.getResultId());
                            List<String> contentIdList = data.contentIdList;

                            if (contentIdList != null && contentIdList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                for (String s : contentIdList) {
                                    builder.append(s);
                                    builder.append("|");

                                }

                                args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
                            }

                            args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(data.text)));

                            if (customEndRecordTime == 0) {
                                customEndRecordTime = System.currentTimeMillis();
                                AppLogger.debug("XSTextPreviewDelegate", "startEva  endTime  " + customEndRecordTime);

                            }
                            args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));

                            AnalyticsTracker.onCustomEvent("Custom_Event_Work-EndEvaluation", args);
                        }


                        // Idle state and the listener callback run on the main thread, after the
                        // analytics event.
                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                setViewState(playRp, recordRp, myRp, 0);
                                if (listener!=null){
                                    listener.evalSuccess(result,data);
                                }

                            }
                        });
                    }

                    @Override
                    public void onRecordStop() {

                        // When this stamp is set first, the end events use it instead of the time
                        // the result arrives.
                        customEndRecordTime = System.currentTimeMillis();

                    }
                });
                // Scrolling and the other buttons stay locked until the recording ends, by click
                // or by progress end.
                data.presenter.setScrollEnable(false);
                data.presenter.setButtonEnable(false);
            }
        });

        // startProgress locks the page and both players; endProgress ends the evaluation and
        // unlocks everything.
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
                data.presenter.setButtonEnable(false);
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
            }

            @Override
            public void endProgress() {
                stopEva(data, playRp, recordRp, myRp);
                data.presenter.setScrollEnable(true);
                data.presenter.setButtonEnable(true);
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);

                // A manual cancel was already logged with force "1" by the click handler.
                if (isManualCancel) {
                    return;
                }
                selfStopStatistics("0", data);


            }
        });

        // Replay locks scrolling while its progress runs and unlocks it at the end, the same as
        // reference playback.
        myRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
                data.presenter.setScrollEnable(false);
            }

            @Override
            public void endProgress() {
                data.presenter.setScrollEnable(true);
            }
        });

        // Replays the learner's own recording; if the file does not exist yet, an info message is
        // shown instead.
        myRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", data.content_id);
            args.put("category", data.presenter.getCategory());
            args.put("result_id", data.presenter.getResultId());
            AnalyticsTracker.onEvent("Replay", args);
            mMyRp = myRp;
            setViewState(playRp, recordRp, myRp, 0);
            data.presenter.stopSound();
            if (myRp.isPlaying()) {
                myRp.stopPlay();
                data.presenter.setScrollEnable(true);
            } else {
                if (!FileUtil.fileIsExists(data.myRecordPath)){
                    if (listener!=null){
                        listener.showInfo(StringResFormatter.getString(R.string.ssound_txt_no_audio));
                    }
                    return;
                }
                // The play time is read from the file just before playing, so it matches the
                // latest attempt.
                myRp.setPlayTime(FileUtil.getDuration(data.myRecordPath));
                playRp.stopPlay();
                myRp.startPlay();
                data.presenter.playSound(data.myRecordPath, 0);
                data.presenter.setScrollEnable(false);
            }
        });

        // A row without quality data has no score, so the tip view is styled and shown and the
        // score is hidden.
        TextView errorTV=(TextView)holder.findView(R.id.tipErrorTv);
        if (!TextUtils.isEmpty(data.quality)) {
            errorTV.setVisibility(View.GONE);
            scoreTv.setVisibility(View.VISIBLE);
        }else {
            StringResFormatter.applyDrawableAndColor(errorTV, R.drawable.ssound_bg_shape_rectangle_full_edfaed_18,R.color.ssound_color_f6f6f6);
            errorTV.setVisibility(View.VISIBLE);
            scoreTv.setVisibility(View.GONE);
        }

    }


    /**
     * 统计自行结束录音
     */
    private void selfStopStatistics(String isAuto,XSWordPreviewEntity entity) {
        // Builds the StopRecord event with the same content_id joining and end-time fallback as
        // the evaluation events; force comes from the caller.
        args.clear();

        List<String> contentIdList = entity.contentIdList;

        if (contentIdList != null && contentIdList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String s : contentIdList) {
                builder.append(s);
                builder.append("|");

            }
            args.put("content_id", builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "");
        }

        args.put("force", isAuto);
        args.put("category", entity.presenter.getCategory());
        args.put("result_id", entity.presenter.getResultId());
        args.put("org_record_duration", String.valueOf(HelpUtils.getRecordTime(entity.text)));
        if (customEndRecordTime == 0) {
            customEndRecordTime = System.currentTimeMillis();
            AppLogger.debug("XSWordPreviewPresenter", "startEva  endTime  " + customEndRecordTime);
        }
        args.put("act_record_duration", String.valueOf(customEndRecordTime - customStartRecordTime));

        AnalyticsTracker.onEvent("StopRecord", args);

    }

    /**
     * Controls are locked first (state 2) so no click arrives while stopping; then the engine
     * evaluation stops, and the recorder stops and clears its progress.
     */
    private void stopEva(XSWordPreviewEntity data, PlayView playRp, RecordProgress3 recordRp, PlayView myRp) {
        setViewState(playRp, recordRp, myRp, 2);
        data.presenter.stopEva();
        recordRp.stopRecord();
        recordRp.clearProgress();

    }

    /**
     * Type 0 is idle, with everything enabled; 1 is recording, where only the recorder is usable;
     * 2 is stopping, with all disabled. Any other value changes nothing.
     */
    private void setViewState(PlayView playRp, RecordProgress3 recordRp, PlayView myRp, int type) {
        switch (type) {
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

                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;


        }
    }
}
