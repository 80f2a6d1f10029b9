/*
 * Stand-in for the core SDK's setup check runner (com.uc.webview.export.internal.setup.ae,
 * obfuscated names kept): ae.a() the runner; a check is ae.a().new a(job, callback), which runs its
 * job and hands the callback the job's answer, or the failure it threw; d the queues (b the
 * verification queue), b the check names, e the answers (c passed).
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import java.util.concurrent.Callable;

public class ae {

    public enum d { a, b }

    public enum b { CHECK_VERSION, CHECK_OLD_KERNEL, CHECK_SO, CHECK_PAK }

    public enum e { a, b, c }

    private static final ae sInstance = new ae();

    public static ae a() {
        return sInstance;
    }

    public class a implements Runnable {

        private final Callable<?> mJob;
        private final ValueCallback<Object> mCallback;

        public a(Callable<?> job, ValueCallback<Object> callback) {
            mJob = job;
            mCallback = callback;
        }

        @Override
        public void run() {
            Object answer;
            try {
                answer = mJob.call();
            } catch (Throwable t) {
                answer = t;
            }
            mCallback.onReceiveValue(answer);
        }
    }
}
