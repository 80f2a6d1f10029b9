/*
 * Marks state bit 7 on the owning DecompressTask, then passes the LoadResult to handleLoadResult.
 */
package unnamed;

import android.webkit.ValueCallback;

final class FailureCallback implements ValueCallback {
    final DecompressTask owner;

    FailureCallback(DecompressTask handler) {
        this.owner = handler;
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        LoadResult loadResult = (LoadResult)obj;
        SdkLog.debug(DecompressTask.getTag(), "exception " + loadResult);

        // Set first, so handleLoadResult already sees bit 7 in owner.state.
        owner.state.addFlags(BitFlags.StateFlags.BIT_7);

        DecompressTask.handleLoadResult(owner, loadResult);
    }
}
