/*
 * Runnable that only writes an informational log line when run.
 */
package unnamed;

import android.util.Log;

final class SetupPreprocessTask implements Runnable {

	@Override
	public final void run() {
		Log.i("SetupPreprocess", "init preprocess");
	}

}
