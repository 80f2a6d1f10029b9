/*
 * Handles a ChainableParams result for a DecompressController: records it under "be_del_fi", marks
 * core-state bit 10, then continues according to the result's init type.
 */
package unnamed;

import android.webkit.ValueCallback;

final class DeleteFileCallback implements ValueCallback {
    
    final DecompressController owner;
    
    DeleteFileCallback(DecompressController controller) {
        this.owner = controller;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        ChainableParams result = (ChainableParams) obj;

        SdkLog.debug(DecompressController.getTag(), "mDeleteFileFinish " + result.toString());

        DecompressController.handleResult(owner, "be_del_fi", result);

        DecompressController.getCoreState(owner).addFlags(BitFlags.CoreStateFlags.BIT_10);

        // Only these two init types trigger a follow-up step; any other type ends once the flag is
        // set. The constant-first equals also copes with a null init type.
        if ("bit_by_new_zip_file".equals(result.getInitType())) {
            DecompressTask.replaceZipFile((String) owner.getOption("bo_dec_r_p"), (String) owner.getOption("bo_new_ucm_zf"));
        } else if ("bit_by_old_dex_dir".equals(result.getInitType())) {
            DecompressController.cleanOldDex(owner);
        }
    }
}
