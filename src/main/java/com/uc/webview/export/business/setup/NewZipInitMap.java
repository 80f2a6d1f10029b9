/*
 * Init options for starting from a new zip file. The zip type comes from the owner's
 * bo_new_ucm_z_type option, and the zip file from its new-zip options under bo_new_ucm_zf.
 * dexFilePath is left null.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class NewZipInitMap extends HashMap<String,Object> {
	final DecompressController owner;

	public NewZipInitMap(final DecompressController owner) {
		this.owner = owner;
		{
			this.put("bo_init_type","bit_by_new_zip_file");
			this.put("o_zio_file_type",DecompressController.getOption(owner,"bo_new_ucm_z_type"));
			this.put("dexFilePath",null);
			this.put("ucmZipFile",DecompressController.getNewZipOptions(owner).get("bo_new_ucm_zf"));
		}
	}
}
