/*
 * Adapts RxJava callbacks on BaseEntity responses into two abstract hooks. onNext sends data to
 * onSuccess only when status is "1000", and sends status and msg to onFailure otherwise. onError
 * reports the throwable's message under code "4000" with isNetErr true. Subscription and
 * completion are ignored.
 */
package com.ixnevel.corelib.core.network.observer;

import android.content.Context;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * description: 通用解析类
 */
public abstract class BaseCurrencyObserver<T extends BaseEntity<R>, R> implements Observer<T> {
    private Context mContext;
    private static final String TAG = "CaiDouObserver";

    @Override
    public void onSubscribe(Disposable subscription) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("onError: " + e);
        onFailure("4000", e.getMessage(), true);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        LogUtils.debug("onNext: " + t);
        // With the literal first, a null status goes to onFailure without throwing. For example,
        // status "2001" gives onFailure("2001", msg, false).
        if ("1000".equals(t.status)) {
            //解析中业务数据
            onSuccess(t.data);
        } else {
            //输出错误消息
            onFailure(t.status, t.msg, false);
        }
    }

    /**
     * @param data 业务数据成功转化
     */
    public abstract void onSuccess(R data);

    /**
     * @param errorCode 错误码
     * @param error     错误信息
     * @param isNetErr  是否是网络错误
     */
    public abstract void onFailure(String errorCode, String error, boolean isNetErr);

}
