/*
 * Handles the exception event of CoreSetupTask by logging the LoadResult, recording a stat and
 * deleting the owner's SD core files.
 */
package unnamed;

import android.webkit.ValueCallback;

final class ExceptionCallback2 implements ValueCallback {

	ExceptionCallback2(CoreSetupTask task) {
		owner = task;
	}

	@Override
	public final void onReceiveValue(Object value) {
		LoadResult result = (LoadResult) value;
		SdkLog.debug(CoreSetupTask.getTag(), "exception " + result);
		WaStatApi.WaStat.stat("csc_ddep");
		try {
			// Cleanup errors are only printed, so this callback itself never throws from cleanup.
			SdCoreFiles.cleanUp(owner.getContext().getApplicationContext());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	final CoreSetupTask owner;
}
