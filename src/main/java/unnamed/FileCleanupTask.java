/*
 * Runnable that passes a task's downloaded file, if there is one, to UCCyclone.a with true and no
 * second file. It swallows any Throwable, so run never throws.
 */
package unnamed;

import com.uc.webview.export.cyclone.UCCyclone;

import java.io.File;

final class FileCleanupTask implements Runnable {
	final DownloadTask task;
	final CycloneLoader.CycloneLoadListener listener;

	FileCleanupTask(CycloneLoader.CycloneLoadListener cycloneloadlistener, DownloadTask dtask) {
		listener = cycloneloadlistener;
		task = dtask;
	}

	@Override
	public final void run() {
		try {
			File file = task.getFile();
			if (file != null) {
				UCCyclone.a(file, true, null);
			}
		} catch (Throwable th) {
		}
	}
}
