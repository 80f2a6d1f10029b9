/*
 * Success-event callback for CoreSetupTask that logs the received LoadResult and records a stat,
 * changing no state.
 */
package unnamed;

import android.webkit.ValueCallback;

final class SuccessCallback implements ValueCallback {

	SuccessCallback(CoreSetupTask task) {
		owner = task;
	}

	@Override
	public final void onReceiveValue(Object value) {
		LoadResult result = (LoadResult) value;
		SdkLog.debug(CoreSetupTask.getTag(), "success " + result);
		WaStatApi.WaStat.stat("csc_ddsp");
	}

	final CoreSetupTask owner;
}
