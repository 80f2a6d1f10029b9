/*
 * Runs speech-evaluation and answer-submission tasks one at a time on a private HandlerThread.
 * addEvalRunnable stores an EvalParamsEntity in a synchronized list and posts an
 * EvalQuestionRunnable to the thread's Handler. Because one looper serves every task, tasks run in
 * the order they were added. An evaluation task scores a local audio file through the shared
 * XSSoundEngineHelper, blocks until the engine's result arrives, then submits the answers, while a
 * submit task goes straight to submission. Submission retries until the server accepts it or the
 * cap set by setUploadLimitNum is used up, using counters and flags kept on the helper, and
 * reports progress through OnQueueComplete and TaskQueueListener.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.record.WavRecordUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;

/**
 * Owns the worker thread, the evaluation engine and the task list; the nested runnables read and
 * write its private fields directly, so this state is shared by every queued task.
 */
public class EvalHelper {
    public static final String TAG = EvalHelper.class.getSimpleName();
    private final static int TYPE_EVAL_RUNNABLE = 0X12;
    /**
     * Limit value meaning no cap on submission attempts; isInfinite compares against it, and init
     * sets it as the starting limit.
     */
    private static int UPLOAD_INFINITE = -1;
    private XSSoundEngineHelper mEvalEngine;
    private Handler mHandler;
    private  List<EvalParamsEntity> mEvalCollection;
    private OnQueueComplete onQueueComplete;
    /**
     * Attempts made for the task now being submitted; raised only under a finite cap and reset to
     * 0 when each task's submit loop ends.
     */
    private volatile int uploadNum;
    /**
     * Current attempt cap, -1 for unlimited; the same number is also passed to the engine as its
     * evaluation limit.
     */
    private volatile int UPLOAD_LIMIT_NUM;
    private HandlerThread handlerThread;
    /**
     * Set by a successful response, or by a 3001/3002 server error, to end the current submit
     * loop, and cleared again when that loop exits; volatile because observer callbacks and the
     * handler thread both touch it.
     */
    private volatile boolean submitSuccess;
    /**
     * Once false, each queued runnable returns at the top of run without evaluating or submitting;
     * only init sets it to true.
     */
    private volatile boolean isActive;
    private OnReadyListener onReadyListener;
    private TaskQueueListener queueListener;

    /**
     * Builds a fresh helper on every call, each with its own started HandlerThread and engine;
     * destroy is what stops them.
     */
    public static EvalHelper instance() {
        return new EvalHelper();
    }

    public void setOnQueueComplete(OnQueueComplete queueComplete) {
        this.onQueueComplete = queueComplete;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    private EvalHelper() {
        init();
    }

    /**
     * The thread is started before getLooper is read because the Handler needs its looper. The
     * engine's ready callback is moved onto the main thread before reaching onReadyListener, which
     * is read at call time, so it may be set after construction. The helper starts with no upload
     * cap and in the active state.
     */
    private void init() {
        mEvalCollection = Collections.synchronizedList(new ArrayList<>());
        handlerThread = new HandlerThread("Handler Thread");// 创建一个HandlerThread并启动它
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mEvalEngine = XSSoundEngineHelper.newInstance();
        mEvalEngine.createTimer();
        mEvalEngine.setOnReadyListener(() -> UIThreadUtil.ensureRunOnMainThread(() -> {
            if (onReadyListener != null) {
                onReadyListener.onReady();
            }
        }));
        setUploadLimitNum(UPLOAD_INFINITE);
        setEvalHelperActive(true);
    }

    /**
     * Counts tasks not yet finished; an entity leaves the list when its evaluation produces a
     * result or when its submission succeeds.
     */
    public int getEvalQueueSize() {
        LogUtils.errorLogPrint(TAG, "getEvalQueueSize: " + mEvalCollection.size());
        return mEvalCollection.size();
    }

    /**
     * Returns the live synchronized list, not a copy; per the Collections.synchronizedList
     * contract, a caller iterating it should hold the list's lock.
     */
    public List<EvalParamsEntity> getEvalCollection() {
        return mEvalCollection;
    }

    public boolean isEmptyQueue() {
        return mEvalCollection.isEmpty();
    }

    /**
     * setOnQueueComplete must be called first, and destroy must not have run, because
     * notifyHasRunnable calls onQueueComplete without a null check.
     */
    public void addEvalRunnable(EvalParamsEntity evalParam) {
        mEvalCollection.add(evalParam);
        notifyHasRunnable(evalParam);
    }

    private void notifyHasRunnable(EvalParamsEntity evalParam) {
        LogUtils.errorLogPrint(TAG, "评测队列新增 1，当前数量:" + mEvalCollection.size());
        // The runnable travels as the Message callback, so the handler thread runs it after every
        // task posted earlier.
        Message.obtain(mHandler, EvalQuestionRunnable.instance(evalParam, this)).sendToTarget();
        onQueueComplete.onQueueSizeChange(mEvalCollection.size());
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Deletes the engine, drops the queue-size listener, removes every pending runnable and
        // stops the looper; entities still in mEvalCollection stay there but never run. Clearing
        // onQueueComplete also ends a running submit loop at its next condition check.
        mEvalEngine.deleteEngine();
        onQueueComplete = null;
        mHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();
    }

    public void setQueueListener(TaskQueueListener queueListener) {
        this.queueListener = queueListener;
    }

    private void updateUploadNumState() {
        uploadNum++;
    }

    private void resetUploadNum() {
        uploadNum = 0;
    }

    /**
     * The submit loop uses this cap, and the engine receives the same number for its own
     * re-evaluation counting.
     */
    public void setUploadLimitNum(int limitNum) {
        UPLOAD_LIMIT_NUM = limitNum;
        mEvalEngine.setEvalLimitNum(limitNum);
    }

    private void setEvalHelperActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * True only while the cap is -1 and the current task has not succeeded; setting submitSuccess
     * turns it false, which is how the unlimited loop stops.
     */
    private boolean isInfinite() {
        return UPLOAD_LIMIT_NUM == UPLOAD_INFINITE && !submitSuccess;
    }

    /**
     * True while a finite cap has attempts left and there is no success yet. Example with cap 3:
     * uploadNum goes from 0 to 1 before the first try; after the third try it is 3, so 3 < 3 fails
     * and the loop ends.
     */
    private boolean isNoOverLimitNum() {
        return !isInfinite() && uploadNum < UPLOAD_LIMIT_NUM && !submitSuccess;
    }

    /**
     * Describes one queued task, with public fields that EvalQuestionRunnable reads directly. The
     * factories build an evaluation task from text and core type, an evaluation task from ready
     * JSON parameters plus submission data, or a submit-only task carrying answers and ids.
     */
    public static class EvalParamsEntity {

        public boolean isSubmitTask;
        public JSONObject evalParams;
        public String localAudioPath;
        public String evalText;
        public String coreType;

        //提交数据
        public Map<String, String> answerMap;
        public String time;
        public String complete;
        public String taskId;
        public String resultId;
        public boolean isLastQuestion; ///是否是最后一题
        public String requestId = "";
        public String connectId = "";
        public String recordId = "";
        public String evalParamsStr;

        private EvalParamsEntity(String evalText, String coreType, String localAudioPath) {
            this.evalText = evalText;
            this.coreType = coreType;
            this.localAudioPath = localAudioPath;
            try {
                // Engine parameters here are only the core type and reference text; a
                // JSONException is rethrown as IllegalArgumentException, so create declares no
                // checked exception.
                this.evalParams = new JSONObject().put("coreType", coreType).put("refText", evalText);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Submit-only form: evalParams stays null, and createSubmitTask marks isSubmitTask so run
         * never hands those parameters to the engine.
         */
        private EvalParamsEntity(Map<String, String> answerMap, String time, String complete, String taskId,
                                 String resultId) {
            this.answerMap = answerMap;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;
            this.complete = complete;
        }


        private EvalParamsEntity(JSONObject evalParams, String localAudioPath, Map<String, String> answerMap, String time,
                                 String complete, String taskId, String resultId) {
            this.evalParams = evalParams;
            // evalParams must not be null here, since toString is called on it.
            this.evalParamsStr = evalParams.toString();
            this.localAudioPath = localAudioPath;
            this.complete = complete;
            this.answerMap = answerMap;
            this.time = time;
            this.taskId = taskId;
            this.resultId = resultId;

        }

        public static EvalParamsEntity create(String evalText, String coreType, String localAudioPath) {
            return new EvalParamsEntity(evalText, coreType, localAudioPath);
        }

        public static EvalParamsEntity create(JSONObject evalParams, String localAudioPath, Map<String, String> answerMap,
                                              String time, String complete, String taskId, String resultId) {
            return new EvalParamsEntity(evalParams, localAudioPath, answerMap, time, complete, taskId, resultId);
        }

        /**
         * The only factory that sets isSubmitTask and the request, connect and record ids; the
         * runnable copies those ids and sends them with the submission.
         */
        public static EvalParamsEntity createSubmitTask(Map<String, String> answerMap, String time,
                                                        String complete, String taskId, String resultId, String requestId, String connectId, String recordId) {
            EvalParamsEntity evalParamsEntity = new EvalParamsEntity(answerMap, time, complete, taskId, resultId);
            evalParamsEntity.isSubmitTask = true;
            evalParamsEntity.requestId = requestId;
            evalParamsEntity.connectId = connectId;
            evalParamsEntity.recordId = recordId;
            return evalParamsEntity;
        }

        /**
         * Marks the task whose successful submission triggers onComplete on the queue listener.
         */
        public void setLastQuestion(boolean isLastQuestion) {
            this.isLastQuestion = isLastQuestion;
        }

    }

    /**
     * Runs one queued task on the handler thread and also acts as the engine's callback for it.
     * The engine releases run through a one-count latch, and the submission observer wakes it
     * through the helper's monitor.
     */
    public static class EvalQuestionRunnable implements XSSoundEngineHelper.XSSoundCallBack, Runnable {

        private  String evalText;
        private  String coreType;
        private final JSONObject mEvalParams;
        private String localAudioPath;
        private EvalHelper evalHelper;
        private XSSoundEngineHelper evalEngine;
        private CountDownLatch countDownLatch;
        private EvalParamsEntity evalParamsEntity;
        private final boolean isSubmitTask;
        /**
         * These start as the entity's ids; for an evaluation task onResult replaces them with
         * values from the engine result, and the request and record ids go into the submission
         * headers.
         */
        private String mCurrentRequestId = "";
        private String mCurrentConnectId = "";
        private String mCurrentRecordId = "";

        /**
         * Scratch map reused for analytics events; each use clears it first.
         */
        Map<String, String> args = new HashMap<>();

        public EvalQuestionRunnable(EvalParamsEntity evalParamsEntity, EvalHelper helper) {
            this.evalText = evalParamsEntity.evalText;
            this.coreType = evalParamsEntity.coreType;
            this.evalHelper = helper;
            this.evalEngine = helper.mEvalEngine;
            this.localAudioPath = evalParamsEntity.localAudioPath;
            this.evalParamsEntity = evalParamsEntity;
            this.mEvalParams = evalParamsEntity.evalParams;
            this.isSubmitTask = evalParamsEntity.isSubmitTask;
            countDownLatch = new CountDownLatch(1);
            this.mCurrentRequestId = evalParamsEntity.requestId;
            this.mCurrentConnectId = evalParamsEntity.connectId;
            this.mCurrentRecordId = evalParamsEntity.recordId;

        }

        public static EvalQuestionRunnable instance(EvalParamsEntity evalParamsEntity,
                                                     EvalHelper helper) {
            return new EvalQuestionRunnable(evalParamsEntity, helper);
        }

        @Override
        public void run() {
            LogUtils.errorLogPrint(TAG, "run: start");
            // After an exhausted limit, a final re-evaluation or a 3001/3002 error makes the
            // helper inactive, every later task returns here, its entity stays in the list and
            // queueListener is not called.
            if (!evalHelper.isActive) return;
            if (isSubmitTask) {
                // The log is wrapped so that a null answerMap, whose toString call would throw,
                // cannot stop the submission.
                try {
                    LogUtils.errorLogPrint(TAG, "评测队列,当前是 作答题：" + evalParamsEntity.answerMap.toString() +
                            "  音频路径: " + localAudioPath);

                } catch (Exception e) {

                }
                handleSubmitAudioQuestion(evalParamsEntity);
                try {
                    LogUtils.errorLogPrint(TAG, "评测队列,当前作答题：  作答题提交完成" + evalParamsEntity.answerMap.toString() +
                            "  队列数量: " + evalHelper.mEvalCollection.size());

                } catch (Exception e) {

                }
            } else {
                LogUtils.errorLogPrint(TAG, "评测队列,当前开始评测文本：" + mEvalParams.toString() +
                        "  音频路径: " + localAudioPath);
                // The engine is shared by all tasks, so each evaluation task installs itself as
                // the callback just before starting; tasks run one at a time on this thread, so
                // only one is ever waiting.
                evalEngine.setSoundCallBack(this);
                // reEvalNum reports one less than the engine's count as the upload number;
                // reEvalComplete reports the full limit and deactivates the helper, but only while
                // a queue listener is still set.
                evalEngine.setReEvalNumListener(new XSSoundEngineHelper.ReEvalNumListener() {
                    @Override
                    public void reEvalNum(int reEvalNum, int limitNum) {
                        if (evalHelper.onQueueComplete != null) {
                            LogUtils.errorLogPrint(TAG, "正在无线评测中,当前评测次数: " + reEvalNum);
                            evalHelper.onQueueComplete.onUploadNumChange(reEvalNum - 1);
                        }
                    }

                    @Override
                    public void reEvalComplete(String data) {
                        LogUtils.errorLogPrint(TAG, "reEvalComplete ");
                        if (evalHelper.onQueueComplete != null) {
                            evalHelper.onQueueComplete.onUploadNumChange(evalHelper.UPLOAD_LIMIT_NUM);
                            evalHelper.setEvalHelperActive(false); //执行最后一次时，对于最初的时候让其处于未激活状态
                        }
                    }
                });
                // The outcome comes back through onEvalTokenId, onResult and onError below.
                evalEngine.startEvalWithLocalAudio(mEvalParams, localAudioPath);
                LogUtils.errorLogPrint(TAG, "评测队列,当前评测文本评测结束" + "CurrentRequestId: " + mCurrentRequestId + "  CurrentConnectId:   " +
                        mCurrentConnectId + "  CurrentRecordId: " + mCurrentRecordId);
                try {
                    // The wait has no timeout, and only onResult counts the latch down, so this
                    // thread stays here until a result arrives or it is interrupted, after which
                    // it goes on to submit.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Submission follows the result so that the request and record ids set by onResult
                // are already in place for the headers.
                handleSubmitAudioQuestion(evalParamsEntity);
            }
            // Reports the list size at that moment after every task that passed the isActive
            // check.
            if (evalHelper.queueListener != null) {
                evalHelper.queueListener.onQueueStateChange(evalHelper.mEvalCollection.size());
            }
        }

        /**
         * 提交答案，在上传次数限制内失败时重试
         */
        private void handleSubmitAudioQuestion(EvalParamsEntity entity) {
            LogUtils.errorLogPrint(TAG, "评测队列，当前状态，开始提交答案，handleSubmitAudioQuestion: start " + "request_id " + entity.taskId);
            // Headers carry the token from BuildConfigs plus the task fields; request_id and
            // record_id come from the runnable rather than the entity.
            Map<String, String> headers = new HashMap<>();
            headers.put("access-token", BuildConfigs.getInstance().getAccessToken());
            headers.put("task_id", entity.taskId);
            headers.put("time", entity.time);
            headers.put("completed", entity.complete);
            headers.put("request_id", mCurrentRequestId);
            headers.put("record_id", mCurrentRecordId);
            headers.put("result_id", entity.resultId);
            String appMemo = BuildConfigs.getInstance().getAppMemo();
            // app_memo is sent only when the memo is non-empty and complete equals "1".
            if (!TextUtils.isEmpty(appMemo) && TextUtils.equals("1", entity.complete)) {
                headers.put("app_memo", appMemo);
            }

            // Each pass is one attempt. The loop stops when destroy clears onQueueComplete, when
            // submitSuccess is set, or under a finite cap when uploadNum reaches it; with cap -1
            // it keeps trying until success.
            while (evalHelper.onQueueComplete != null && (evalHelper.isInfinite() || evalHelper.isNoOverLimitNum())) {
                // Attempts are counted only under a finite cap, before the request is sent, so
                // uploadNum equals the number of tries including the current one.
                if (!evalHelper.isInfinite()) {
                    evalHelper.updateUploadNumState();

                }
                // A request is sent only when the engine host is reachable; otherwise the branch
                // below sleeps and counts a failed attempt.
                if (XSNetUtils.reachEngineHost()) {
                    LogUtils.errorLogPrint(TAG, "评测队列，当前状态，开始提交答案，handleSubmitAudioQuestion: start "
                            + "uploadNum: " + evalHelper.uploadNum
                            + " " + entity.taskId + " "
                            + entity.complete + " " +mCurrentRequestId
                            + " " + mCurrentRecordId + " " + entity.resultId + " "
                            + String.valueOf(entity.answerMap));
                    //开始提交答案
                    args.clear();
                    args.put("task_id", entity.taskId);
                    args.put("request_id", entity.requestId);
                    args.put("result_id", entity.resultId);
                    if (entity.answerMap != null && entity.answerMap.size() > 0) {
                        StringBuilder markValue = new StringBuilder();
                        StringBuilder answersValue = new StringBuilder();
                        // The answer map is read as key pairs answers[i][problem_id] and
                        // answers[i][result], so size/2 pairs are read. Example: four entries give
                        // i = 0 and 1, and after the trailing bar is removed content_id is "p0|p1"
                        // and answer is "r0|r1"; a missing key appends the text null.
                        for(int i = 0; i < entity.answerMap.size()/2;i++){
                            String problem_id = entity.answerMap.get("answers[" + i + "][problem_id]");
                            String result = entity.answerMap.get("answers[" + i + "][result]");
                            markValue.append(problem_id).append("|");
                            answersValue.append(result).append("|");
                        }
                        args.put("content_id", markValue.length() > 0 ? markValue.deleteCharAt(markValue.length() - 1).toString() : "");
                        args.put("answer", answersValue.length() > 0 ? answersValue.deleteCharAt(answersValue.length() - 1).toString() : "");
                    }
                    args.put("desc", "评测队列，开始提交答案");
                    AnalyticsTracker.track("SubmitTask", args);


                    // The observer either marks success or handles the error, and in both cases
                    // calls notify on the helper to wake the wait below.
                    Api.instance().getMockExamService().startTestTask(headers, entity.answerMap).subscribe(new XSObserver<BaseEntity<String>>() {
                        @Override
                        public void onNext(BaseEntity<String> stringBaseEntity) {
                            LogUtils.errorLogPrint(TAG, "评测队列，当前状态，开始提交答案 方法 执行成功handleSubmitAudioQuestion: submit answers  start   " + stringBaseEntity.toString());
                            // Setting this ends the submit loop at its next check, in both capped
                            // and unlimited modes.
                            evalHelper.submitSuccess = true; //提交成功
                            args.clear();
                            if (entity.answerMap != null ) {
                                // Unlike the event sent before submission, this one joins every
                                // raw key and value of the map in iteration order rather than the
                                // paired answers.
                                Iterator<Map.Entry<String, String>> iterator = entity.answerMap.entrySet().iterator();
                                StringBuilder markValue = new StringBuilder();
                                StringBuilder answersValue = new StringBuilder();
                                while (iterator.hasNext()) {
                                    Map.Entry<String, String> next = iterator.next();
                                    markValue.append(next.getKey()).append("|");
                                    answersValue.append(next.getValue()).append("|");
                                }
                                args.put("content_id", markValue.length() > 0 ? markValue.deleteCharAt(markValue.length() - 1).toString() : "");
                                args.put("answer", answersValue.length() > 0 ? answersValue.deleteCharAt(answersValue.length() - 1).toString() : "");
                            }
                            args.put("task_id", entity.taskId);
                            args.put("request_id", entity.requestId);
                            args.put("result_id", entity.resultId);
                            args.put("status", "1000");
                            args.put("desc", "评测队列,提交答案成功");
                            args.put("code", stringBaseEntity.code);

                            AnalyticsTracker.track("Page_ssExamAnswer", "Custom_Event_Exam-SubmitTask", args);
                            try {
                                // Covers both submit tasks and evaluation tasks that onResult
                                // already removed; removing an absent element just returns false.
                                evalHelper.mEvalCollection.remove(entity);
                            } catch (Exception e) {

                            }
                            if (evalHelper.onQueueComplete != null) {
                                evalHelper.onQueueComplete.onQueueSizeChange(evalHelper.mEvalCollection.size());
                                // onComplete fires only for an entity marked through
                                // setLastQuestion.
                                if (entity.isLastQuestion) {
                                    evalHelper.onQueueComplete.onComplete();
                                }
                            }

                            synchronized (evalHelper) {
                                evalHelper.notify();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.errorLogPrint(TAG, "评测队列，当前状态，开始提交答案 方法 执行失败handleSubmitAudioQuestion: " + e.getMessage());
                            //提交失败
                            int code = -1;
                            if (e instanceof XSServerException) {
                                XSServerException exception = (XSServerException) e;
                                // Codes 3001 and 3002 stop the whole helper: an event is posted,
                                // isActive blocks later tasks, submitSuccess ends this loop, and
                                // destroy clears pending messages and the queue listener.
                                if (exception.code == 3001 || exception.code == 3002) {
                                    if (e instanceof XSServerException) {
                                        code = exception.code;
                                    }
                                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000116));

                                    evalHelper.isActive = false;
                                    evalHelper.submitSuccess = true;
                                    evalHelper.queueListener = null;
                                    evalHelper.destroy();
                                } else {
                                    // Any other failure counts as a used attempt and may
                                    // deactivate the helper through onUploadNumChange.
                                    super.onError(e);
                                    onUploadNumChange();
                                }
                            } else {
                                super.onError(e);
                                onUploadNumChange();
                            }
                            args.clear();
                            args.put("task_id", entity.taskId);
                            args.put("request_id", entity.requestId);
                            args.put("result_id", entity.resultId);
                            args.put("status", "-1000");
                            args.put("desc", "评测队列，提交答案失败");
                            // The logged code stays -1 except for 3001 or 3002.
                            args.put("code", String.valueOf(code));
                            AnalyticsTracker.track("Page_ssExamAnswer", "Custom_Event_Exam-SubmitTask", args);
                            synchronized (evalHelper) {
                                evalHelper.notify();
                            }
                        }
                    });

                    // If the callback already set success before this check, there is no wait;
                    // otherwise the thread waits on the helper's monitor for notify or 10 seconds,
                    // and then the loop condition decides whether to try again.
                    if (!evalHelper.submitSuccess) {
                        LogUtils.error(" submitSuccess  " + evalHelper.submitSuccess);
                        synchronized (evalHelper) {
                            try {
                                evalHelper.wait(10 * 1000); ///等待10秒
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    LogUtils.errorLogPrint(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成handleSubmitAudioQuestion: submit answers  start");
                } else {
                    //网络失败
                    try {
                        // With no reachable host the attempt waits 2 seconds before being counted,
                        // so an unlimited loop polls every 2 seconds.
                        TimeUnit.SECONDS.sleep(2); //延时2秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    LogUtils.errorLogPrint(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成  网络状态 ：false submit answers  start");
                    onUploadNumChange();
                }
            }
            // Both are cleared so the next task starts with no success flag and a full set of
            // attempts.
            evalHelper.submitSuccess = false;
            evalHelper.resetUploadNum();
            LogUtils.errorLogPrint(TAG, "评测队列，当前状态 ，开始提交答案 方法 执行完成handleSubmitAudioQuestion:  提交成功submit answers  start");
        }

        /**
         * Does nothing under the unlimited cap. Otherwise it reports uploadNum and, once no
         * attempts remain, deactivates the helper so queued tasks are skipped. Example with cap 2:
         * after the first failure it reports 1 and the helper stays active; after the second it
         * reports 2 and the helper turns inactive.
         */
        private void onUploadNumChange() {

            if (!evalHelper.isInfinite()) {
                if (evalHelper.onQueueComplete != null) {
                    LogUtils.errorLogPrint(TAG, "evalHelper.onUploadNumChange准备执行, uploadNum: " + evalHelper.uploadNum);
                    evalHelper.onQueueComplete.onUploadNumChange(evalHelper.uploadNum);
                }
                if (!evalHelper.isNoOverLimitNum()) {
                    evalHelper.setEvalHelperActive(false); //执行最后一次时，对于最初的时候让其处于未激活状态
                }
            }

        }

        /**
         * Only onEvalTokenId, onResult and onError act for a queued task; this and the other
         * recording and volume callbacks are left empty.
         */
        @Override
        public void onReady() {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onRecordingBuffer(byte[] data, int ret) {

        }

        @Override
        public void onEnd(ResultBody resultBody) {

        }

        @Override
        public void onUpdateVolume(int volume) {

        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onEvalTokenId(String tokenId) {
            // Logs the start-evaluation event with the engine's token as request_id, plus the
            // audio path and its length from WavRecordUtil.
            args.clear();
            args.put("request_id", tokenId);
            args.put("result_id", evalParamsEntity.resultId);
            String audio_path = evalParamsEntity.localAudioPath;
            args.put("audio_path", audio_path);
            args.put("audiao_duration", String.valueOf(WavRecordUtil.getInstance().audioReactLength(audio_path)));
            args.put("is_reeval", "1");
            AnalyticsTracker.track("Page_ssExamAnswer", "Custom_Event_Exam-StartEvaluation", args);

        }

        @Override
        public void onResult(JSONObject data) {
            // The request id comes from params.request.request_id and the connect id from
            // params.app.connect_id; each keeps its earlier value when its object is absent, and
            // optString gives an empty string for a missing key.
            JSONObject mParams = data.optJSONObject("params");
            if (mParams != null) {
                JSONObject mRequest = mParams.optJSONObject("request");
                if (mRequest != null) {
                    mCurrentRequestId = mRequest.optString("request_id");
                }
                JSONObject mApp = mParams.optJSONObject("app");
                if (mApp != null) {
                    mCurrentConnectId = mApp.optString("connect_id");
                }
            }


            // recordId is read without a check, so it becomes empty when the result lacks it.
            mCurrentRecordId = data.optString("recordId");
            // The entity leaves the list once it is evaluated, before its answers are submitted.
            evalHelper.mEvalCollection.remove(evalParamsEntity);
            args.clear();
            args.put("success", "1");
            args.put("request_id", mCurrentRequestId);
            args.put("result_id", evalParamsEntity.resultId);
            String audio_path = evalParamsEntity.localAudioPath;
            args.put("audio_path", audio_path);
            args.put("audiao_duration", String.valueOf(WavRecordUtil.getInstance().audioReactLength(audio_path)));
            args.put("is_reeval", "1");
            AnalyticsTracker.track("Page_ssExamAnswer", "Custom_Event_Exam-EndEvaluation", args);
            LogUtils.errorLogPrint(TAG, "onResult: " + " mCurrentRequestId: " + mCurrentRequestId + "  mCurrentConnectId:   " +
                    mCurrentConnectId + "  mCurrentRecordId: " + mCurrentRecordId);
            // This must stay last: it releases run, which then submits using the ids set above.
            countDownLatch.countDown();
        }

        @Override
        public void onError(String requestId, int errorId, String errorMsg) {
            // Only a non-zero errorId is logged; nothing here counts the latch down, so run keeps
            // waiting for onResult.
            if (errorId != 0) {
                args.clear();
                args.put("error", String.valueOf(errorId));
                args.put("err_msg", errorMsg);
                args.put("request_id", requestId);
                args.put("result_id", evalParamsEntity.resultId);
                String audio_path = evalParamsEntity.localAudioPath;
                args.put("audio_path", audio_path);
                args.put("audiao_duration", String.valueOf(WavRecordUtil.getInstance().audioReactLength(audio_path)));
                args.put("is_reeval", "1");
                AnalyticsTracker.track("Page_ssExamAnswer", "Custom_Event_Exam-EndEvaluation", args);

            }
        }
    }

    /**
     * Receives queue size changes, the last question's successful submission and attempt counts;
     * it must be set before any task is added.
     */
    public interface OnQueueComplete {
        void onQueueSizeChange(int size);

        void onComplete();

        void onUploadNumChange(int num);
    }

    /**
     * Called on the handler thread after each task that ran.
     */
    public interface TaskQueueListener {
        void onQueueStateChange(int size);
    }

    /**
     * Relayed on the main thread when the engine reports that it is ready.
     */
    public interface OnReadyListener {
        void onReady();
    }

}
