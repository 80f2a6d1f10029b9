/*
 * Runs callbacks on the Android main thread through one shared main-looper Handler, or on an
 * RxJava computation thread.
 */
package com.ixnevel.corelib.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UIThreadUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public interface OnMainAction {
        void action();
    }

    public static void ensureRunOnMainThread(OnMainAction action) {
        // Off the main thread the action is posted and any Exception it throws is swallowed; on
        // the main thread it runs at once and exceptions reach the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(() -> {
                try {
                    action.action();
                } catch (Exception ignored) {
                }
            });
        } else {
            action.action();
        }
    }

    public static void ensureRunOnMainThreadDelay(OnMainAction action, long delayMillis) {
        // Always posts, even from the main thread, and does not catch exceptions.
        sHandler.postDelayed(action::action, delayMillis);
    }

    public static void runOnWorkThread(final OnMainAction action) {
        // Emits a single item observed on the computation scheduler to run the action there; the
        // error consumer swallows anything the action throws, and a null action is skipped.
        Observable.just(1).observeOn(Schedulers.computation()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (action != null) {
                    action.action();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                /**
                 * 回调过程中的异常忽略
                 */
            }
        });
    }

}
