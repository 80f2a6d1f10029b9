/*
 * Uploads recorded answer files for open questions one at a time on a private background thread.
 * Each call to instance() creates a new helper with its own HandlerThread, so entries only queue
 * behind others in the same helper. addUploadRunnable puts an entry in a synchronized set and
 * posts a runnable that keeps trying to upload the file. The set's size is the number of
 * unfinished entries, and when it reaches zero the OnQueueComplete listener gets onComplete.
 * destroy stops the thread, clears the set and drops the listener, which also makes a running
 * retry loop give up.
 */
package com.ixnevel.corelib.utils.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 开放性问答帮助类
 */
public class OpenQuestionHelper {

    public static OpenQuestionHelper instance() {
        return new OpenQuestionHelper();
    }

    private HandlerThread mHandlerThread;

    private Handler mHandler;
    /**
     * Holds entries that are not yet finished. Membership is by object identity because
     * UploadResultEntity defines no equals, so two entities with the same data queue two uploads.
     */
    private Set<UploadResultEntity> mResultCollection = Collections.synchronizedSet(new HashSet<>());
    private OnQueueComplete onQueueComplete;

    private OpenQuestionHelper() {
        mHandlerThread = new HandlerThread("Handler Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void setOnQueueComplete(OnQueueComplete onQueueComplete) {
        this.onQueueComplete = onQueueComplete;
    }

    /**
     * 获取队列大小
     *
     * @return int
     */
    public int getQueueSize() {
        return mResultCollection.size();
    }

    /**
     * Must not be called after destroy, since destroy sets mHandler to null.
     */
    public void addUploadRunnable(UploadResultEntity entity) {
        mResultCollection.add(entity);
        notifyRunnable(entity);
    }

    private void notifyRunnable(UploadResultEntity entity) {
        LogUtils.error("评测队列新增 1，当前数量:" + mResultCollection.size());
        // The runnable is the message callback, so runnables run on the handler thread in the
        // order posted, and each blocks the next until its loop ends.
        Message.obtain(mHandler, UploadResourceRunnable.instance(entity, this)).sendToTarget();
    }

    public void destroy() {
        // Drops queued runnables that have not started; a runnable already running stops at its
        // next failed attempt, because onQueueComplete becomes null.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mResultCollection.clear();
        onQueueComplete = null;
        mHandler = null;
    }

    public static class UploadResourceRunnable implements Runnable {
        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;
        /**
         * volatile because onNext may set it on a different thread from the one running the loop.
         */
        private volatile boolean submitSuccess;

        private UploadResultEntity uploadResultEntity;
        private OpenQuestionHelper helper;

        public static UploadResourceRunnable instance(UploadResultEntity entity, OpenQuestionHelper helper) {
            return new UploadResourceRunnable(entity, helper);
        }

        public UploadResourceRunnable(UploadResultEntity uploadResultEntity, OpenQuestionHelper helper) {
            this.uploadResultEntity = uploadResultEntity;
            this.resultId = uploadResultEntity.resultId;
            this.questionId = uploadResultEntity.questionId;
            this.type = uploadResultEntity.type;
            this.fileUrl = uploadResultEntity.fileUrl;
            this.helper = helper;
        }

        @Override
        public void run() {
            // Repeats the request, 2 s apart, until it succeeds or the helper is destroyed. A missing
            // file ends the runnable and leaves the queue, as a finished upload does.
            while (!submitSuccess) {
                File uploadFile = new File(fileUrl);
                if (!uploadFile.exists()) {
                    // The entry leaves the set without any submitSuccess callback, but onComplete
                    // still fires if it was the last one.
                    helper.mResultCollection.remove(uploadResultEntity);
                    if (helper.onQueueComplete != null && helper.mResultCollection.size() == 0) {
                        helper.onQueueComplete.onComplete();
                    }
                    return;
                }
                Map<String, RequestBody> map = new TreeMap<>();
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
                // The file name is placed after the part name in the key, so the part header built
                // from this key also names the file, for example name"; filename="a.mp3 for a.mp3.
                map.put("name\"; filename=\"" + uploadFile.getName(), body);
                Api.instance().getTaskService().openQuestionUploadFile(resultId, questionId, type, map)
                        .subscribe(new XSObserver<BaseEntity<XSOpenQuestionCallBackInfoEntity>>() {
                            @Override
                            public void onNext(BaseEntity<XSOpenQuestionCallBackInfoEntity> entity) {
                                submitSuccess = true;
                                // On success the entry leaves the set, the listener gets the
                                // response data, and onComplete follows only when no entries
                                // remain.
                                helper.mResultCollection.remove(uploadResultEntity);
                                LogUtils.error("评测队列减 1，当前数量:" + helper.mResultCollection.size());
                                if (helper.onQueueComplete != null) {
                                    helper.onQueueComplete.submitSuccess(entity.data);
                                    if (helper.mResultCollection.size() == 0) {
                                        helper.onQueueComplete.onComplete();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The error is only logged; the loop below decides whether to try
                                // again.
                                LogUtils.error("评测上传失败:" + e);
                            }
                        });
                // Checked right after subscribing, so a response that has already arrived ends the
                // loop. Otherwise the runnable returns if no listener is set (before
                // setOnQueueComplete, or after destroy), leaving the entry in the set; an
                // interrupted sleep also ends it the same way.
                if (!submitSuccess) {
                    if (helper.onQueueComplete == null) {
                        return;
                    }
                    try {
                        TimeUnit.SECONDS.sleep(2);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Callbacks may run on the helper's thread or on whatever thread delivers the response, not
     * necessarily the main thread.
     */
    public interface OnQueueComplete {
        void submitSuccess(XSOpenQuestionCallBackInfoEntity data);

        void onComplete();
    }

    /**
     * Holds the ids, type and local file path for one upload; fileUrl is used as a file path, not
     * a URL.
     */
    public static class UploadResultEntity {
        private String resultId;
        private String questionId;
        private String type;
        private String fileUrl;

        public static UploadResultEntity createEntity(String resultId,
                                                      String questionId,
                                                      String type,
                                                      String fileUrl) {
            UploadResultEntity entity = new UploadResultEntity();
            entity.resultId = resultId;
            entity.questionId = questionId;
            entity.type = type;
            entity.fileUrl = fileUrl;
            return entity;
        }
    }
}
