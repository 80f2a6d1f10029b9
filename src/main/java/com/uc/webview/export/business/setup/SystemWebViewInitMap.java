/*
 * Init options that choose the platform's Android WebView: the init type int_android_webview and a
 * SYSTEM_WEBVIEW flag set to true. Unlike the other init maps, it sets no dexFilePath or
 * ucmZipFile key.
 */
package com.uc.webview.export.business.setup;

import java.util.HashMap;

import unnamed.DecompressController;

public final class SystemWebViewInitMap extends HashMap<String,Object> {
	final DecompressController owner;

	public SystemWebViewInitMap(final DecompressController owner) {
		this.owner = owner;
		{
			this.put("bo_init_type","int_android_webview");
			this.put("SYSTEM_WEBVIEW", true);
		}
	}
}
