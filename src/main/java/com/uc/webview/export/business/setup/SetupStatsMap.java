/*
 * Records five long-valued setup statistics from the owner as decimal strings, each under a short
 * stat code.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class SetupStatsMap extends HashMap<String,String> {
	final DecompressController owner;

	public SetupStatsMap(final DecompressController owner) {
		this.owner = owner;
		{
			// Each value is read once, here, and written in base 10, so a stat of 1500 is stored
			// as "1500" and later changes are not seen.
			this.put("bs_i_st",Long.toString(DecompressController.getInitStartStat(owner).value));
			this.put("bs_c_inc",Long.toString(DecompressController.getIncrementalStat(owner).value));
			this.put("bs_c_new_c",Long.toString(DecompressController.getNewCoreStat(owner).value));
			this.put("bs_c_old_c",Long.toString(DecompressController.getOldCoreStat(owner).value));
			this.put("bs_i_pro",Long.toString(DecompressController.getInitProcessStat(owner).value));
		}
	}
}
