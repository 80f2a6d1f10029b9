/*
 * Resets the controller's state, takes the init type from a ChainableParams result, may enable
 * statistics upload, and logs the controller's options.
 */
package unnamed;

import android.webkit.ValueCallback;

final class DieDelegateCallback implements ValueCallback {
    
    final DecompressController owner;
    
    DieDelegateCallback(DecompressController controller) {
        this.owner = controller;
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        ChainableParams result = (ChainableParams) obj;
        SdkLog.debug(DecompressController.getTag(), "mDieDelegateCallback " + result.toString() + " init type: "
                        + result.getInitType());

        DecompressController.resetState(owner);

        // Applied after resetState, so the reset cannot overwrite the type taken from this result.
        DecompressController.setInitType(owner, result.getInitType());
        
        // Upload is enabled and a flush scheduled only when this check returns true; otherwise
        // statistics settings stay as they were.
        if (com.uc.webview.export.internal.utility.l.i()) {
            // enable upload
            WaStatApi.WaStat.setUploadEnabled(true);

            // schedule flush
            WaStatApi.WaStat.scheduleFlush();
        }
        SdkLog.debug(DecompressController.getTag(), "options: " + String.valueOf(owner.options));
    }
}
