package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;

import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 多文件下载（OkHttp）：一个任务里的文件在后台线程逐个下载到各自的 filePath，回调都在主线程。
 * - 目标文件已存在的算作下载成功，不再请求；下载中先写 filePath + ".tmp"，完成后改名。
 * - 每个文件完成后回调 downloadFilesSuccess 或 downloadFilesFailed，再回调 downloadProgress(已完成数, 总数)；
 *   全部结束回调 downloadCompleted(失败的文件)。
 * - setDownLoadTimeOut(true, ms) 后每个文件限时 ms 毫秒；超时以 -10003 回调 downloadFilesFailed，
 *   并结束整个任务（余下文件不再下载，也不回调 downloadCompleted）。
 * - 回调对象在回调时才读取，所以 setDownloadCallBack 换掉的回调会收到此后的事件；
 *   cleanAllTask 取消进行中和排队的任务，之后它们不再有任何回调。
 */
public class DownLoadManagerNew {

    public interface OnDownLoadCallback {

        void downloadProgress(int downloadSize, int totalSize);

        void downloadFilesFailed(int code, String msg, FileDownloadEntity entity);

        /**
         * @param failedEntities 下载失败的文件，全部成功时为空
         */
        void downloadCompleted(ArrayList<FileDownloadEntity> failedEntities);

        void downloadFilesSuccess(FileDownloadEntity entity);
    }

    /** 网络或读写出错 */
    private static final int CODE_IO_ERROR = -10001;
    /** 服务端返回非 2xx */
    private static final int CODE_HTTP_ERROR = -10002;
    /** 超时 */
    private static final int CODE_TIME_OUT = -10003;

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final ThreadPoolExecutor mExecutor;
    private final AtomicInteger mGeneration = new AtomicInteger();
    private volatile OnDownLoadCallback mCallback;
    private volatile OkHttpClient mClient = sClient;
    private volatile Call mCurrentCall;

    public DownLoadManagerNew(OnDownLoadCallback callback) {
        mCallback = callback;
        mExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public void setDownloadCallBack(OnDownLoadCallback callback) {
        mCallback = callback;
    }

    /**
     * @param isTimeOut 是否限时
     * @param timeOut   每个文件的限时（毫秒）
     */
    public void setDownLoadTimeOut(boolean isTimeOut, long timeOut) {
        mClient = isTimeOut ? sClient.newBuilder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build() : sClient;
    }

    public void startDownloadTask(FileDownloadEntity entity) {
        startDownloadTask(Collections.singletonList(entity));
    }

    public void startDownloadTask(List<FileDownloadEntity> entities) {
        final List<FileDownloadEntity> list = new ArrayList<>(entities);
        final int generation = mGeneration.get();
        mExecutor.execute(() -> runTask(list, generation));
    }

    /**
     * 取消所有下载
     */
    public void cleanAllTask() {
        mGeneration.incrementAndGet();
        Call call = mCurrentCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void runTask(List<FileDownloadEntity> list, int generation) {
        final int total = list.size();
        final ArrayList<FileDownloadEntity> failed = new ArrayList<>();
        int done = 0;
        for (final FileDownloadEntity entity : list) {
            if (generation != mGeneration.get()) {
                return;
            }
            final Failure failure = download(entity);
            if (generation != mGeneration.get()) {
                return;
            }
            if (failure == null) {
                post(generation, callback -> callback.downloadFilesSuccess(entity));
            } else {
                LogUtils.error("download failed " + failure.code + " " + failure.msg + " " + entity.fileUrl);
                failed.add(entity);
                post(generation, callback -> callback.downloadFilesFailed(failure.code, failure.msg, entity));
                if (failure.code == CODE_TIME_OUT) {
                    return;
                }
            }
            done++;
            final int downloadSize = done;
            post(generation, callback -> callback.downloadProgress(downloadSize, total));
        }
        post(generation, callback -> callback.downloadCompleted(failed));
    }

    /**
     * 下载一个文件，成功返回 null
     */
    private Failure download(FileDownloadEntity entity) {
        File target = new File(entity.filePath);
        if (target.exists()) {
            return null;
        }
        target.getParentFile().mkdirs();
        File temp = new File(entity.filePath + ".tmp");
        try {
            Call call = mClient.newCall(new Request.Builder().url(entity.fileUrl).build());
            mCurrentCall = call;
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    return new Failure(CODE_HTTP_ERROR, "http " + response.code() + " " + response.message());
                }
                try (BufferedSink sink = Okio.buffer(Okio.sink(temp))) {
                    sink.writeAll(response.body().source());
                }
            }
            if (!temp.renameTo(target)) {
                return new Failure(CODE_IO_ERROR, "rename failed: " + target);
            }
            return null;
        } catch (InterruptedIOException e) {
            return new Failure(CODE_TIME_OUT, "timeout");
        } catch (IOException | IllegalArgumentException e) {
            return new Failure(CODE_IO_ERROR, String.valueOf(e.getMessage()));
        } finally {
            mCurrentCall = null;
            temp.delete();
        }
    }

    private interface CallbackAction {
        void run(OnDownLoadCallback callback);
    }

    /**
     * 在主线程回调；任务已被取消或没有回调对象时什么都不做
     */
    private void post(final int generation, final CallbackAction action) {
        sMainHandler.post(() -> {
            OnDownLoadCallback callback = mCallback;
            if (generation == mGeneration.get() && callback != null) {
                action.run(callback);
            }
        });
    }

    private static class Failure {
        final int code;
        final String msg;

        Failure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
