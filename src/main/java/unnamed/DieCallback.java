/*
 * Logs a LoadResult, counts a statistics event keyed by the task's state flags, may flush
 * statistics, then passes the result to DecompressTask.handleLoadResult.
 */
package unnamed;

import android.webkit.ValueCallback;

final class DieCallback implements ValueCallback {
    
    final DecompressTask owner;

    DieCallback(DecompressTask handler) {
        this.owner = handler;
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        LoadResult loadResult = (LoadResult)obj;
        SdkLog.debug(DecompressTask.getTag(), "die " + loadResult);

        // The flags are sent as a decimal string, e.g. flags 0x81 become "129".
        WaStatApi.WaStat.statEventCount("bs_dec_od", Long.toString(owner.state.flags), 1);

        if (com.uc.webview.export.internal.utility.l.i()) {
            // flush current data
            WaStatApi.WaStat.flush();

            // schedule flush
            WaStatApi.WaStat.scheduleFlush();
        }
        DecompressTask.handleLoadResult(owner, loadResult);
    }
}
