/*
 * Switch-event callback for CoreSetupTask that only logs; the received value is ignored and may be
 * anything.
 */
package unnamed;

import android.webkit.ValueCallback;

final class SwitchCallback implements ValueCallback {

	SwitchCallback(CoreSetupTask task) {
		owner = task;
	}

	@Override
	public final void onReceiveValue(Object value) {
		SdkLog.debug(CoreSetupTask.getTag(), "switch callback do nothing.");
	}

	final CoreSetupTask owner;
}
