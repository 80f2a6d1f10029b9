/*
 * Turns two setup event names into short result words. The init-success event maps to success and
 * the die event maps to die; get returns null for any other name.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class ResultMessageMap extends HashMap<String,String> {
	final DecompressController owner;

	public ResultMessageMap(final DecompressController owner) {
		this.owner = owner;
		{
			//成功
			this.put("be_init_success","success");
			//异常
			this.put("die_delegate","die");
		}
	}
}
