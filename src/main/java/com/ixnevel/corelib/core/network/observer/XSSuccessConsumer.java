/*
 * Success consumer that accepts only BaseEntity values and throws XSNotSupportException for
 * anything else. It calls onSuccess only for status "1000". It logs "401" and "4000" responses as
 * errors and ignores any other status.
 */
package com.ixnevel.corelib.core.network.observer;

import com.ixnevel.corelib.core.network.error.XSNotSupportException;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;

import io.reactivex.functions.Consumer;

public abstract class XSSuccessConsumer<T> implements Consumer<T> {
	public abstract void onSuccess(T value);

	@Override
	public final void accept(T value) throws Exception {
		if (!(value instanceof BaseEntity)) {
			throw new XSNotSupportException(value.toString());
		}

		BaseEntity baseEntity = (BaseEntity) value;
		switch (baseEntity.status) {
			case "1000":
				// The whole wrapper, not its data, is passed to onSuccess.
				onSuccess(value);
				break;
			case "401":
				LogUtils.error(value.toString());
				break;
			case "4000":
				LogUtils.error(value.toString());
				break;
			default:

		}
	}
}
