/*
 * Setup-event callback for CoreSetupTask that logs, records a stat, then calls resume on the
 * LoadResult it receives, which must not be null.
 */
package unnamed;

import android.webkit.ValueCallback;

final class SetupCallback implements ValueCallback {

	SetupCallback(CoreSetupTask task) {
		owner = task;
	}

	@Override
	public final void onReceiveValue(Object value) {
		LoadResult result = (LoadResult) value;
		SdkLog.debug(CoreSetupTask.getTag(), "setup callback.");
		WaStatApi.WaStat.stat("csc_ddstp");
		result.resume();
	}

	final CoreSetupTask owner;
}
