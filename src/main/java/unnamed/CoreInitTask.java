/*
 * Runnable wrapper that passes the context captured at construction to
 * SetupPreprocessor.preprocess.
 */
package unnamed;

import android.content.Context;

final class CoreInitTask implements Runnable {

	CoreInitTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		SetupPreprocessor.preprocess(context);
	}

	final Context context;
}
