/*
 * Maps an application package name to its app credential, with one entry added by the instance
 * initializer whenever a map is created.
 */
package com.uc.webview.browser.shell;

import java.util.HashMap;

import unnamed.AppRegistry;

public final class PackageCredentialMap extends HashMap<String,AppRegistry.Credentials.AppCredential> {
	{
		put("com.aliyun.alink",new AppRegistry.Credentials.AppCredential("YOUR_APP_KEY","YOUR_APP_ID"));
	}
}
