/*
 * Logs an error result's code and message, marks core-state bit 6, runs the controller's static
 * cleanup, then passes the result to handleResult under "exception".
 */
package unnamed;

import android.webkit.ValueCallback;

final class ExceptionCallback implements ValueCallback {
    final DecompressController owner;

    ExceptionCallback(DecompressController controller) {
        this.owner = controller;
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        ChainableParams result = (ChainableParams) obj;
        SdkLog.debug(DecompressController.getTag(), "mExceptionCallback " + result.getError().errCode() + ":"
                        + result.getError().getMessage());
        // Set before cleanup and result handling, so both run with bit 6 already present.
        DecompressController.getCoreState(owner).addFlags(BitFlags.CoreStateFlags.BIT_6);
        result.getError().errCode();

        DecompressController.cleanup();

        DecompressController.handleResult(owner, "exception", result);
    }
}
