/*
 * Listens to the stages of a downloaded update. It records each stage as a bit flag through
 * WebViewManager.record, and some stages also as a stat key, while failures are kept as hashes of
 * their exception class names in WebViewManager.stats. Several handlers record first and then hand
 * on to the CycloneLoadListener base. onDownloadFinished calls the base first, waits ten seconds,
 * and then passes the downloaded file to UCCyclone.a together with the file held here, but only if
 * CycloneFiles.isValidFile accepts it.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.cyclone.UCCyclone;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

final class CycloneInstallCallback extends CycloneLoader.CycloneLoadListener {
	final ValueCallback callback;
	final File file;

	CycloneInstallCallback(Context context, Callable callable, Map map, File file, ValueCallback valueCallback) {
		super(context, callable, map);
		this.file = file;
		this.callback = valueCallback;
	}

	@Override
	public final ValueCallback<Object[]> getCallback() {
		return this.callback;
	}

	@Override
	public final void onDownloadStart(DownloadTask downloadTask) {
		stat("sdk_vdls", null);
		// CycloneFiles.prepare runs with this context before the base handler starts the download
		// handling.
		CycloneFiles.prepare(this.context);
		super.onDownloadStart(downloadTask);
	}

	@Override
	public final void onDownloadError(DownloadTask downloadTask) {
		Throwable h = downloadTask.getError();
		if (h != null) {
			// Only the hash of the error's class name is kept, for example
			// "java.io.IOException".hashCode() for an IOException. Nothing is stored when the task
			// reports no error.
			WebViewManager.stats.put("sdk_ecdl1", h.getClass().getName().hashCode());
		}
		super.onDownloadError(downloadTask);
	}

	@Override
	public final void onUpdateResult(DownloadTask downloadTask, Throwable th) {
		// 0x400 is recorded for every result, and 0x800 is added only when th is null. A failure
		// therefore leaves just 0x400 plus the hashed class name under sdk_ecur1.
		WebViewManager.record(Long.valueOf(0x00000400L));
		if (th != null) {
			WebViewManager.stats.put("sdk_ecur1", th.getClass().getName().hashCode());
		} else {
			WebViewManager.record(Long.valueOf(0x00000800L));
		}
	}

	@Override
	public final void onDownload(DownloadTask downloadTask) {
		stat("sdk_vdl", null);
		WebViewManager.record(Long.valueOf(0x8000L));
	}

	@Override
	public final void onDownloadFinished(DownloadTask downloadTask) {
		// The base handling finishes before the ten second wait and the install step.
		super.onDownloadFinished(downloadTask);
		try {
			// wait before handling the downloaded file
			Thread.sleep(10000);
			// Any exception here, including interruption of the sleep, is passed on, so a failed
			// install is reported as a stopped load instead of an update.
			File g = downloadTask.getFile();
			// Files that fail the check are skipped without any record; no exception is raised for
			// them.
			if (CycloneFiles.isValidFile(g)) {
				UCCyclone.a(this.file, true, g);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public final void onStop(DownloadTask downloadTask) {
		WebViewManager.record(Long.valueOf(0x00010000L));
		super.onStop(downloadTask);
	}

	@Override
	public final void onIdle() {
		WebViewManager.record(Long.valueOf(0x4000L));
	}

	@Override
	public final void onVerify(DownloadTask downloadTask) {
		WebViewManager.record(Long.valueOf(0x1000L));
		super.onVerify(downloadTask);
	}

	@Override
	public final void onUnzip(DownloadTask downloadTask) {
		stat("sdk_vz", null);
		WebViewManager.record(Long.valueOf(0x2000L));
		try {
			super.onUnzip(downloadTask);
		} catch (Throwable th) {
			WebViewManager.stats.put("sdk_ecuz1", th.getClass().getName().hashCode());
			// The throwable is rethrown after its class name hash is stored, so sdk_vzs is
			// recorded only when the base unzip returns normally.
			throw th;
		}
		stat("sdk_vzs", null);
	}
}
