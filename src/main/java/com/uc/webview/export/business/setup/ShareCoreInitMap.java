/*
 * Init options for the shared-core path. The init type is int_share_core, and dexFilePath and
 * ucmZipFile are both stored as explicit nulls, so the keys are present without values.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class ShareCoreInitMap extends HashMap<String, Object> {
	final DecompressController owner;

	public ShareCoreInitMap(final DecompressController owner) {
		this.owner = owner;
		{
			this.put("bo_init_type","int_share_core");
			this.put("dexFilePath",null);
			this.put("ucmZipFile",null);
		}
	}
}
