/*
 * Base RxJava Observer whose subclasses supply only onNext; onError sends every failure through
 * handleXSException. A token-invalid error logs the user out through XSSpUtil. Any other throwable
 * goes to handleNetError. For XSException it forwards status and message to the globally
 * registered INetErrorCallback; for host, timeout and JSON failures it shows a centered toast
 * chosen by exception type. Subscription and completion are ignored.
 */
package com.ixnevel.corelib.core.network.observer;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.ixnevel.corelib.core.network.error.XSException;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class XSObserver<T> implements Observer<T> {

	/**
	 * 处理异常数据
	 *
	 * @param e 异常
	 */
	private void handleXSException(Throwable e) {
		if (e instanceof XSServerException) {
			handleNetError(e);//接口报错统一处理

		} else if (e instanceof XSNetWorkException) {
			handleNetError(e);

		} else if (e instanceof XSUnKnowException) {
			handleNetError(e);
		} else if (e instanceof XSTokenInvalidException) {
			XSSpUtil.logout();
		} else {
			// Any type not matched above reaches handleNetError and also has its stack trace
			// printed; this includes XSException subtypes other than the four tested.
			handleNetError(e);
			e.printStackTrace();
		}
	}

	private void handleNetError(Throwable error) {
		if (error instanceof XSException) {
			XSException exception = (XSException) error;
			int status = exception.status;
			String message = exception.msg;
			// A server error with an empty msg falls back to the HTTP response's code and reason
			// phrase when mResponse is present. For example, a 500 response supplies status 500 in
			// place of the exception's own status.
			if (TextUtils.isEmpty(message) && exception instanceof XSServerException) {
				XSServerException serverException = (XSServerException) exception;
				if (serverException.mResponse != null) {
					status = serverException.mResponse.code();
					message = serverException.mResponse.message();
				}
			}
			INetErrorCallback errorCallback = BuildConfigs.getInstance().getNetErrorCallBack();
			// If no callback is registered, XSException errors produce no visible output.
			if (errorCallback != null) {
				errorCallback.netErrorAction(status, message);
			}
		} else if (error instanceof UnknownHostException) {    //无网络
			ToastUtils.showCenterToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u8fde\u63a5");

		} else if (error instanceof SocketTimeoutException) {    //连接超时
			ToastUtils.showCenterToast("\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6");

		} else if (error instanceof JSONException || error instanceof JsonParseException) {
			ToastUtils.showCenterToast("\u6682\u4e0d\u652f\u6301\u5f53\u524d\u7248\u672c");

		} else if (!(error instanceof NullPointerException)) {
			ToastUtils.showCenterToast("\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25");
		}

	}

	@Override
	public void onSubscribe(Disposable subscription) {

	}

	@Override
	public void onError(Throwable e) {
		handleXSException(e);
	}

	@Override
	public void onComplete() {

	}

	@Override
	abstract public void onNext(T t);
}
