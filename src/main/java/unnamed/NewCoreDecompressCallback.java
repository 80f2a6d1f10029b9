/*
 * Passes a ChainableParams result to handleResult under "setup", stores the controller timer's
 * wall and thread elapsed milliseconds as text, then marks core-state bit 4.
 */
package unnamed;

import android.webkit.ValueCallback;

final class NewCoreDecompressCallback implements ValueCallback {
    
    final DecompressController owner;
    
    NewCoreDecompressCallback(DecompressController controller) {
        this.owner = controller;
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        ChainableParams result = (ChainableParams) obj;

        SdkLog.debug(DecompressController.getTag(), "mNewCoreDecompressAndODex " + result.toString());

        DecompressController.handleResult(owner, "setup", result);

        // Read after handleResult returns, so the times include its work; e.g. 1500 ms elapsed is
        // stored as "1500". The two readings come from separate calls, a moment apart.
        DecompressController.getTimings(owner).millisText = String.valueOf(DecompressController.getTimings(owner).timer.elapsedMillis());
        DecompressController.getTimings(owner).threadMillisText = String
                        .valueOf(DecompressController.getTimings(owner).timer.elapsedThreadMillis());

        DecompressController.getCoreState(owner).addFlags(BitFlags.CoreStateFlags.BIT_4);

    }
}
