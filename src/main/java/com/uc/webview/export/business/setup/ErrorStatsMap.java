/*
 * Builds a string map of error statistics for one event: the event type under bs_e_it, plus six
 * values read from the owner's error stats record.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class ErrorStatsMap extends HashMap<String,String> {

	final DecompressController owner;
	final String eventType;
	public ErrorStatsMap(final DecompressController owner, String eventType) {

		this.owner = owner;
		this.eventType = eventType;
		this.put("bs_e_it",eventType);
		// getErrorStats is called again for each key, but all six values are read now, so later
		// changes to the stats do not reach this map.
		this.put("bs_e_ic", DecompressController.getErrorStats(owner).ic);
		this.put("bs_e_ic_c",DecompressController.getErrorStats(owner).icC);
		this.put("bs_e_sec", DecompressController.getErrorStats(owner).sec);
		this.put("bs_e_sec_c",DecompressController.getErrorStats(owner).secC);
		this.put("bs_e_suc",DecompressController.getErrorStats(owner).suc);
		this.put("bs_e_suc_c", DecompressController.getErrorStats(owner).sucC);

	}

}
