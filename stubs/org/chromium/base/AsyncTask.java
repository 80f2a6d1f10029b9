/*
 * Stand-in for Chromium's org.chromium.base.AsyncTask as the core builds it (not served; the
 * member names are the core's obfuscated ones): a(executor, params) runs a(params) on the executor
 * and hands its result to a(result) on the UI thread unless the task was cancelled (a(boolean));
 * c() says whether it was. d is a serial executor, e a pool.
 */
package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask<Params, Progress, Result> {
    public static final Executor d = Executors.newSingleThreadExecutor(AsyncTask::daemon);
    public static final Executor e = Executors.newCachedThreadPool(AsyncTask::daemon);

    private volatile boolean mCancelled;

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "AsyncTask");
        thread.setDaemon(true);
        return thread;
    }

    public abstract Result a(Params... params);

    public void a(Result result) {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> a(Executor executor, final Params... params) {
        final Handler ui = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final Result result = a(params);
            ui.post(() -> {
                if (!mCancelled) {
                    a(result);
                }
            });
        });
        return this;
    }

    public final boolean a(boolean mayInterruptIfRunning) {
        boolean wasCancelled = mCancelled;
        mCancelled = true;
        return !wasCancelled;
    }

    public final boolean c() {
        return mCancelled;
    }
}
