/*
 * Binds one role-play preview row in a recycler list, showing the item's stored evaluation
 * (highlighted text, detail view, score) and wiring three controls: a recorder (rp), a player for
 * the item's message audio (playRp) and a player for the user's own recording (myRp). Each control
 * starts its operation through the item's preViewParent, which carries a shared running flag and
 * is asked to pause audio, start or stop recording and keep the row visible or scrollable. Before
 * any control starts, the click handlers stop whichever other control is playing. Recording
 * results are written back into the RolePlayItem so that a later rebind can re-parse evalJsonStr.
 * Tapping the row toggles its button bar, and a tap made while a recording is running is ignored.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.constraint.ResultBody;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.utils.HelpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.ItemDelegate;
import unnamed.ProgressCallbackListener;
import unnamed.StringResFormatter;
import unnamed.TextViewStyler;
import unnamed.BaseRecyclerAdapter;

/**
 * One instance serves every row of the given layout, so the fields below are shared across rows
 * and hold whichever widgets were used last.
 */
public class RolePlayPreviewItemDelegate implements ItemDelegate<RolePlayItem> {
    /**
     * The user's-recording player last started from any row; the row click handler stops it if it
     * is still playing.
     */
    private PlayView lastMyRp;
    /**
     * The message-audio player last started from any row; the row click handler stops it when
     * lastMyRp is not playing.
     */
    private PlayView lastPlayRp;
    /**
     * The recorder last started from any row; while it reports recording, row taps are ignored.
     */
    private RecordProgress3 lastRp;
    /**
     * Reused analytics parameters: each click handler clears and refills this map before sending
     * its event.
     */
    private Map<String, String> args = new HashMap<>();

    @Override
    public int getItemType(List list, int position) {
        // Every item gets the same layout, whatever the list or position.
        return R.layout.ssound_item_layout_role_play_preview;
    }

    @Override
    public void handlerWayForItem(RolePlayItem itemBean, BaseRecyclerAdapter.ViewHolder holder, int position) {
        final RolePlayItem rolePlayItem = itemBean;
        final EvalDetailView evalDetailView = (EvalDetailView) holder.getView(R.id.evalDetailView);
        final TextView tvScore = (TextView) holder.getView(R.id.scoreTv);
        try {
            // An empty evalJsonStr becomes "", and new JSONObject("") throws JSONException. So an
            // item with no stored result shows its text alone, without the eval detail and the
            // score a recycled row showed before.
            String str = TextUtils.isEmpty(rolePlayItem.evalJsonStr) ? "" : rolePlayItem.evalJsonStr;
            JSONObject jsonObject = new JSONObject(str);
            // A recycled row may have had the detail view hidden by the catch branch, so it is
            // made visible again when a result parses.
            evalDetailView.setVisibility(View.VISIBLE);
            evalDetailView.showEvalDetail();
            evalDetailView.setEvalResult(jsonObject);
            updateScore(tvScore, jsonObject);
            TextView textView = (TextView) holder.getView(R.id.wordTv);
            TextViewStyler.apply(textView);
            Spanned interactSpanned = HelpUtils.getTextWithColorByParagraph(jsonObject);
            // If the highlighted text is empty, the view keeps its current text.
            if (!TextUtils.isEmpty(interactSpanned)) {
                textView.setText(interactSpanned);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            evalDetailView.setVisibility(View.GONE);
            tvScore.setText("");
            tvScore.setBackgroundDrawable(null);
            ((TextView) holder.getView(R.id.wordTv)).setText(rolePlayItem.msg);
        }
        final PlayView myRp = (PlayView) holder.getView(R.id.myRp);
        // The user's-recording player starts with the item's recording limit; audioUrlDuration
        // later replaces it with the real remaining length.
        myRp.setPlayTime(rolePlayItem.recordTime);
        final PlayView playRp = (PlayView) holder.getView(R.id.playRp);
        final RecordProgress3 rp = (RecordProgress3) holder.getView(R.id.recordRp);
        // The record button toggles: a tap while recording stops and completes it, otherwise it
        // stops any playback and starts a new recording.
        rp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", rolePlayItem.msgId);
            args.put("category", rolePlayItem.preViewParent.getCategory());
            args.put("result_id", rolePlayItem.preViewParent.getResultId());
            // The event is sent before the fast-click check, so a tap ignored by that check is
            // still counted.
            AnalyticsTracker.onEvent("Record", args);
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            /**
             * 如果当前在录音中，录音就停止
             */
            if (rp.isRecording()) {
                rp.stop();
                rolePlayItem.preViewParent.stopRecordItem();
                rp.complete();
                // Both players were disabled when recording began, so they are enabled again once
                // it ends.
                playRp.setMyEnable(true);
                myRp.setMyEnable(true);
            } else {
                playRp.setMyEnable(false);
                myRp.setMyEnable(false);
                // Stored so the row click handler can see a recording in progress and refuse to
                // collapse the row.
                lastRp = rp;
                // Only when the parent reports a running operation is audio paused and a playing
                // view stopped, so recording never overlaps playback.
                if (rolePlayItem.preViewParent.isItemIsRunning()) {
                    rolePlayItem.preViewParent.pauseAudio();
                    if (myRp.isPlaying()) {
                        myRp.stop();
                        rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    } else if (playRp.isPlaying()) {
                        playRp.stop();
                        rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    }
                }
                rp.setProgressTime(rolePlayItem.recordTime);
                rp.start();
                // The running flag is set before recording begins and is cleared by onResult or by
                // onEnd with a non-zero code.
                rolePlayItem.preViewParent.setIsRunning(true);
                rolePlayItem.preViewParent.makeItemVisible(rolePlayItem, false);
                rolePlayItem.preViewParent.startItemRecord(rolePlayItem, new XSSoundEngineHelper.XSSoundCallBack() {
                    // Time when recording actually began, set in onStartRecord and used by
                    // onRecordingBuffer to enforce the limit.
                    long start;

                    @Override
                    public void onError(String error, int code, String desc) {

                    }

                    @Override
                    public void onEvalTokenId(String evalTokenId) {
                    }

                    @Override
                    public void onResult(final JSONObject jsonObject) {

                        // The callback's view and item updates go through ensureRunOnMainThread so
                        // widgets are touched on the main thread.
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            String str = jsonObject.toString();
                            String evalTokenId = HelpUtils.getEvalTokenId(str);
                            // The remote audio URL and the local recording path both come from the
                            // result, the local path keyed by its eval token id, so myRp can play
                            // the take later.
                            rolePlayItem.msgNetAudio = HelpUtils.getAudioUrl(str);
                            rolePlayItem.myMsgAudio = FileUtil.getRecordPath(evalTokenId);
                            rolePlayItem.preViewParent.setIsRunning(false);
                            rp.reset();
                            // Re-enables both players, which were disabled when recording started.
                            performRpStateUnClickable(myRp, playRp, true);

                            TextView textView = (TextView) holder.getView(R.id.wordTv);
                            Spanned interactSpanned = HelpUtils.getTextWithColorByParagraph(jsonObject);
                            if (!TextUtils.isEmpty(interactSpanned)) {
                                textView.setText(interactSpanned);
                            }
                            // Both the object and its string are stored; the string is what a
                            // later rebind parses to show this result.
                            rolePlayItem.evalJson = jsonObject;
                            rolePlayItem.evalJsonStr = jsonObject.toString();
                            updateScore(tvScore, jsonObject);
                            // Only non-practice items are saved to the question cache; practice
                            // items instead post an event with the result and message id.
                            if (!rolePlayItem.isPractice) {
                                rolePlayItem.preViewParent.saveQuestionCacheItem(rolePlayItem);
                            }
                            rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                            if (rolePlayItem.isPractice) {
                                EventBusManager.getInstance().post(
                                        new EventBusManager.MessageEvent(70000109, jsonObject, rolePlayItem.msgId));
                            }
                        });

                    }

                    @Override
                    public void onRecordStop() {
                    }

                    @Override
                    public void onEnd(final ResultBody body) {
                        UIThreadUtil.ensureRunOnMainThread(() -> {
                            // Only a non-zero code resets the recorder and players here; with a
                            // zero code this method does nothing, and onResult does the reset.
                            if (body.getCode() != 0) {
                                rolePlayItem.preViewParent.setIsRunning(false);
                                rp.reset();
                                performRpStateUnClickable(myRp, playRp, true);
                                rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                            }
                        });
                    }

                    @Override
                    public void onStartRecord() {
                        start = System.currentTimeMillis();
                    }

                    @Override
                    public void onUpdateVolume(int v) {
                    }

                    @Override
                    public void onRecordingBuffer(byte[] buffers, int offset) {
                        // Elapsed milliseconds are checked against recordTime on each buffer; with
                        // recordTime 5000 and recording begun at t, a buffer at t+5001 stops
                        // recording and completes the progress view.
                        long d = System.currentTimeMillis() - start;
                        if (d > rolePlayItem.recordTime) {
                            // Recording is stopped on the calling thread, and only the view
                            // updates are posted to the main thread.
                            rolePlayItem.preViewParent.stopRecordItem();
                            UIThreadUtil.ensureRunOnMainThread(() -> {
                                rp.complete();
                                playRp.setMyEnable(true);
                                myRp.setMyEnable(true);
                            });
                        }
                    }

                    @Override
                    public void onReady() {
                    }
                });

            }

        });
        // Set at bind time too, so the progress view holds the item's limit before the first tap.
        rp.setProgressTime(rolePlayItem.recordTime);
        rp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {
            }

            @Override
            public void endProgress() {
            }
        });
        // Same object as rp, used by the playback callbacks to make recording clickable again.
        final RecordProgress3 recordProgress = rp;
        // Plays the message audio, or stops it if it is already playing; playing the user's
        // recording is stopped first.
        playRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", rolePlayItem.msgId);
            args.put("category", rolePlayItem.preViewParent.getCategory());
            args.put("result_id", rolePlayItem.preViewParent.getResultId());
            AnalyticsTracker.onEvent("Sound", args);
            /**
             * 如果当前有正在进行的操作
             */
            if (rolePlayItem.preViewParent.isItemIsRunning()) {
                /*
                  如果正在播放则暂停
                 */
                if (playRp.isPlaying()) {
                    rolePlayItem.preViewParent.pauseAudio();
                    playRp.stop();
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    // Returning makes a second tap act as stop; when myRp was the one playing,
                    // execution continues and starts playRp.
                    return;
                } else if (myRp.isPlaying()) {
                    rolePlayItem.preViewParent.pauseAudio();
                    myRp.stop();
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                }
            }
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // Catches playRp still playing while the running flag is false, which the check above
            // skips.
            if (playRp.isPlaying()) {
                rolePlayItem.preViewParent.pauseAudio();
                playRp.stop();
                rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                return;
            }
            // Recorded so a row tap can stop this playback.
            lastPlayRp = playRp;
            rolePlayItem.preViewParent.makeItemVisible(rolePlayItem, true);
            // Time of the request, used in audioUrlDuration to subtract the delay before the
            // duration is known.
            final long time = System.currentTimeMillis();
            rolePlayItem.preViewParent.setIsRunning(true);
            // While the message plays, the running flag stays set; completion and error both clear
            // it, make the row scrollable and re-enable myRp and recording.
            rolePlayItem.preViewParent.playMsgItem(rolePlayItem, new AudioStateCallback() {

                @Override
                public void audioPlayComplete() {
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    playRp.setClickable(true);
                    rolePlayItem.preViewParent.setIsRunning(false);
                    performRpStateUnClickableV1(myRp, recordProgress, true);
                }

                @Override
                public void audioPlayError() {
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    playRp.setClickable(true);
                    rolePlayItem.preViewParent.setIsRunning(false);
                    performRpStateUnClickableV1(myRp, recordProgress, true);
                }

                @Override
                public void audioUrlDuration(long duration) {
                    long differTime = System.currentTimeMillis() - time;
                    long remainTime = duration - differTime;
                    // With a reported duration of 3000 and 400 ms already gone, the progress runs
                    // for 2600; if 3500 ms had gone the remainder is negative and the full 3000 is
                    // used.
                    duration = remainTime >= 0 ? remainTime : duration;
                    LogUtils.error("time" + duration + "  d " + differTime);
                    playRp.setPlayTime(duration);
                    playRp.start();
                }
            });
        });
        playRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });
        // Mirrors the playRp handler for the user's own recording, stopping the message audio
        // first; unlike it, there is no second isPlaying check after the fast-click check.
        myRp.setOnClickListener(v -> {
            args.clear();
            args.put("content_id", rolePlayItem.msgId);
            args.put("category", rolePlayItem.preViewParent.getCategory());
            args.put("result_id", rolePlayItem.preViewParent.getResultId());
            AnalyticsTracker.onEvent("Replay", args);
            /**
             * 如果当前有正在进行的操作
             */
            if (rolePlayItem.preViewParent.isItemIsRunning()) {
                /*
                  如果正在播放则暂停
                 */
                if (myRp.isPlaying()) {
                    rolePlayItem.preViewParent.pauseAudio();
                    myRp.stop();
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                    return;
                } else if (playRp.isPlaying()) {
                    rolePlayItem.preViewParent.pauseAudio();
                    playRp.stop();
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                }
            }
            if (XSScreenUtils.isFastClick()) {
                return;
            }
            // Recorded so a row tap can stop this playback.
            lastMyRp = myRp;

            final long time = System.currentTimeMillis();
            rolePlayItem.preViewParent.makeItemVisible(rolePlayItem, true);
            rolePlayItem.preViewParent.setIsRunning(true);
            // On completion or error the running flag is cleared and playRp and recording are
            // re-enabled.
            rolePlayItem.preViewParent.playMyItem(rolePlayItem, new AudioStateCallback() {

                @Override
                public void audioPlayComplete() {
                    myRp.setClickable(true);
                    rolePlayItem.preViewParent.setIsRunning(false);
                    performRpStateUnClickableV1(playRp, recordProgress, true);
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                }

                @Override
                public void audioPlayError() {
                    myRp.setClickable(true);
                    rolePlayItem.preViewParent.setIsRunning(false);
                    performRpStateUnClickableV1(playRp, recordProgress, true);
                    rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                }

                @Override
                public void audioUrlDuration(long duration) {
                    long differTime = System.currentTimeMillis() - time;
                    long remainTime = duration - differTime;
                    // Same remaining-time rule as the message player: 3000 reported after 250 ms
                    // gives 2600, wait, gives 2750, and a negative remainder falls back to the
                    // full duration.
                    duration = remainTime >= 0 ? remainTime : duration;
                    LogUtils.error("Time" + duration + "  d " + differTime);
                    myRp.setPlayTime(duration);
                    myRp.start();
                }
            });
        });
        myRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {

            }
        });
        // The button bar's visibility follows the item's stored isExpand, so a recycled row shows
        // its own state.
        final View rl = holder.getView(R.id.buttonLl);
        rl.setVisibility(rolePlayItem.isExpand ? View.VISIBLE : View.GONE);
        // An expanded row enables all three controls, and a collapsed one stops them.
        performRpState(myRp, playRp, rp, rolePlayItem.isExpand);
        final View parentLl = holder.getView(R.id.parentLl);
        //设置背景色
        parentLl.setBackgroundColor(StringResFormatter.getColor(rolePlayItem.isExpand ? R.color.ssound_color_f9f9f9 : R.color.ssound_white));
        // A row tap stops playback and toggles the button bar, storing the new state on the item
        // and in the parent.
        parentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rolePlayItem.preViewParent.isItemIsRunning()) {
                    // Only one of the last players is stopped, the user's recording taking
                    // priority.
                    if (lastMyRp != null && lastMyRp.isPlaying()) {
                        lastMyRp.stop();
                    } else if (lastPlayRp != null && lastPlayRp.isPlaying()) {
                        lastPlayRp.stop();
                    }
                    // A row tap during a recording changes nothing beyond the playback stop above.
                    if (lastRp != null && lastRp.isRecording()) {
                        return;
                    }
                }
                // Audio is paused on every accepted tap, even when nothing was running.
                rolePlayItem.preViewParent.pauseAudio();
                // The toggle goes by the bar's current visibility rather than isExpand; both are
                // set together here.
                if (rl.getVisibility() != View.VISIBLE) {
                    rolePlayItem.isExpand = true;
                    rl.setVisibility(View.VISIBLE);
                    rolePlayItem.preViewParent.setHasExpand(rolePlayItem, true);
                } else {
                    rolePlayItem.isExpand = false;
                    rl.setVisibility(View.GONE);
                    rolePlayItem.preViewParent.setHasExpand(rolePlayItem, false);
                }
                rolePlayItem.preViewParent.makeItemScrollable(rolePlayItem);
                // The control state follows the parent's isHasExpand rather than this item's
                // isExpand.
                performRpState(myRp, playRp, rp, rolePlayItem.preViewParent.isHasExpand());
                parentLl.setBackgroundColor(StringResFormatter.getColor(rolePlayItem.isExpand ? R.color.ssound_color_f9f9f9 : R.color.ssound_white));
            }
        });


    }

    /**
     * Despite its name, hidden set to true enables the controls; false stops all three instead of
     * disabling them.
     */
    private void performRpState(PlayView myRp, PlayView playRp, RecordProgress3 recordRp, boolean hidden) {
        if (hidden) {
            myRp.setMyEnable(true);
            recordRp.setClickable(true);
            playRp.setMyEnable(true);
        } else {
            myRp.stop();
            recordRp.stop();
            playRp.stop();
        }
    }

    /**
     * Sets both players enabled or disabled; callers pass true after recording ends.
     */
    private void performRpStateUnClickable(PlayView myRp, PlayView playRp, boolean hidden) {
        myRp.setMyEnable(hidden);
        playRp.setMyEnable(hidden);
    }


    /**
     * Re-enables the other player and the recorder after a playback ends; the recorder is only
     * made clickable.
     */
    private void performRpStateUnClickableV1(PlayView playRp, RecordProgress3 recordProgress3, boolean hidden) {
        playRp.setMyEnable(hidden);
        recordProgress3.setClickable(hidden);
    }

    /**
     * The score is read from the result once and sets the label text, its color and its
     * background, so all three stay consistent.
     */
    private void updateScore(TextView tvScore, JSONObject jsonObject) {
        int score = HelpUtils.getScore(jsonObject);
        tvScore.setText(StringResFormatter.getString(R.string.ssound_txt_interactive_score, score));
        tvScore.setTextColor(HelpUtils.getScoreColor(score));
        tvScore.setBackgroundDrawable(HelpUtils.getScoreBackGroundDrawable(score));
    }
}
