/*
 * Init options for starting from an old dex directory. They match the new-dex map, except that the
 * dex path is looked up under bo_old_dex_dp in the owner's old-dex options.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class OldDexInitMap extends HashMap<String, Object> {
	final DecompressController owner;

	public OldDexInitMap(final DecompressController owner) {
		this.owner = owner;
		{
			this.put("bo_init_type","bit_by_old_dex_dir");
			this.put("ucmZipFile", null);

			this.put("not_use_7z_core", true);

			this.put("dexFilePath", DecompressController.getOldDexOptions(owner).get("bo_old_dex_dp"));
		}
	}
}
