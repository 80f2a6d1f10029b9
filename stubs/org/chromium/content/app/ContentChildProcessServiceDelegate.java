/*
 * Stand-in for Chromium's ContentChildProcessServiceDelegate (org.chromium.content.app, not
 * served): keeps the class loader and bundle the service was bound with; no content main runs.
 */
package org.chromium.content.app;

import android.os.Bundle;

import org.chromium.base.process_launcher.ChildProcessServiceDelegate;

public class ContentChildProcessServiceDelegate implements ChildProcessServiceDelegate {

    public ClassLoader classLoader;
    public Bundle connectionBundle;

    @Override
    public void onServiceBound(ClassLoader loader, Bundle bundle) {
        classLoader = loader;
        connectionBundle = bundle;
    }
}
