package com.ixnevel.corelib.core.network.observer;

import unnamed.ThrowingConsumer;

public class XSErrorConsumer implements ThrowingConsumer<Throwable> {
	/**
	 * Returns a new instance on each call, so nothing is shared.
	 */
	public static XSErrorConsumer instance() {
		return new XSErrorConsumer();
	}

	// 忽略错误
	@Override
	public void accept(Throwable value) {
	}
}
