/*
 * Maps setup event names to pairs of value callbacks for one DecompressController, filled when the
 * map is built. In every entry the first element is null and the second is the callback the owner
 * supplies, so callers must use the second element.
 */
package com.uc.webview.export.business.setup;

import android.util.Pair;
import android.webkit.ValueCallback;

import java.util.HashMap;

import unnamed.ChainableParams;
import unnamed.DecompressController;

public final class CallbackMap extends HashMap<String,Pair<ValueCallback<ChainableParams>,ValueCallback<ChainableParams>>> {
	final DecompressController owner;

	public CallbackMap(final DecompressController owner) {
		this.owner = owner;
		{
			// Each accessor is called once, here, so the map keeps whatever callback object it
			// returned when the map was built.
			this.put("exception",new Pair<>(
			null,
					DecompressController.getExceptionCallback(owner)
			));
			this.put("die_delegate",new Pair<>(
			null,
					DecompressController.getDieCallback(owner)
			));
			this.put("be_init_success",new Pair<>(
			null,
					DecompressController.getInitSuccessCallback(owner)
			));
			this.put("setup",new Pair<>(
			null,
					DecompressController.getSetupCallback(owner)
			));
			this.put("be_del_fi",new Pair<>(
			null,
					DecompressController.getDeleteFileCallback(owner)
			));
		}
	}

}
