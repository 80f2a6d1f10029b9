/*
 * Init options for starting from a new dex directory. They set the init type, leave the zip file
 * null, turn off the 7z core and take the dex path from the owner.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class NewDexInitMap extends HashMap<String,Object> {
	final DecompressController owner;

	public NewDexInitMap(final DecompressController owner) {
		this.owner = owner;
		{
			this.put("bo_init_type","bit_by_new_dex_dir");
			// Stored as an explicit null, so containsKey still reports the key.
			this.put("ucmZipFile", null);
			this.put("not_use_7z_core",true);
			this.put("dexFilePath",DecompressController.getNewDexPath(owner));
		}
	}
}
