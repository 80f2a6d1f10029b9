/*
 * Subscribes a source Observable of BaseEntity and forwards unwrapped data or failures to an
 * ObserverCallback. On a failure it first shows a toast, or runs the token-invalid callback for
 * code "401". setSourceObservable and setObserverCallback are expected before subscribe. subscribe
 * with no source does nothing.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import com.ixnevel.corelib.core.network.observer.BaseCurrencyObserver;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import io.reactivex.Observable;

public class RetrofitRequestManager<BASE_ENTITY> {

    private static final int NUMBER_OF_REGISTER = 1;
    private Observable<BaseEntity<BASE_ENTITY>> mSourceObservable;
    private RetrofitRequestObserver mJukuObserver;
    public final static String TAG = "RetrofitRequestNew";
    private ObserverCallback mObserverCallback;
    private Context mContext;

    public RetrofitRequestManager(Context context) {
        this.mContext = context;
    }

    public Observable<BaseEntity<BASE_ENTITY>> getSourceObservable() {
        return mSourceObservable;
    }

    public void setSourceObservable(Observable<BaseEntity<BASE_ENTITY>> sourceObservable) {
        this.mSourceObservable = sourceObservable;
    }

    public void setObserverCallback(ObserverCallback<BASE_ENTITY> mObserverCallback) {
        this.mObserverCallback = mObserverCallback;
    }

    /**
     * The inner observer is created on the first call and the same instance is passed to every
     * later subscribe.
     */
    public void subscribe() {
        if (mSourceObservable != null) {
            if (mJukuObserver == null) {
                mJukuObserver = new RetrofitRequestObserver();
            }
            mSourceObservable.subscribe(mJukuObserver);
        }
    }

    /**
     * Non-static, so it reads mObserverCallback and mContext when each event arrives, not when
     * subscribe was called.
     */
    class RetrofitRequestObserver extends BaseCurrencyObserver<BaseEntity<BASE_ENTITY>, BASE_ENTITY> {
        @Override
        public void onSuccess(BASE_ENTITY data) {
            if (mObserverCallback != null) {
                mObserverCallback.onSuccess(data);
            }
        }

        @Override
        public void onFailure(String code, String errorMessage, boolean isNetWorkError) {
            if (mObserverCallback != null) {
                if (mContext != null) {
                    boolean isDebug = BuildConfigs.getInstance().isAppDebug();
                    String toastMessage = errorMessage;
                    if (isNetWorkError && !isDebug) {
                        toastMessage = "网络异常，请检查网络";
                    }
                    if ("401".equals(code)) {
                        TokenInvalidCallback tokenInvalidCallback = BuildConfigs.getInstance().getTokeInvalidCallback();
                        if (tokenInvalidCallback != null) {
                            tokenInvalidCallback.tokenInvalid();
                        }
                    } else {
                       ToastUtils.showCenterToast(toastMessage);
                         }
                }
                mObserverCallback.onFailure(code, errorMessage, isNetWorkError);
            }
        }
    }
}
