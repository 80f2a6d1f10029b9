/*
 * Error consumer for RxJava subscribe that discards every Throwable; instance() returns a new
 * object on each call.
 */
package com.ixnevel.corelib.core.network.observer;

import io.reactivex.functions.Consumer;

public class XSErrorConsumer implements Consumer<Throwable> {
	public static XSErrorConsumer instance() {
		return new XSErrorConsumer();
	}

	// 忽略错误
	@Override
	public void accept(Throwable value) {
	}
}
