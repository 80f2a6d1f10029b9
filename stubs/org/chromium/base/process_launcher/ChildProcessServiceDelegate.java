/*
 * Stand-in for Chromium's ChildProcessServiceDelegate (org.chromium.base.process_launcher, not
 * served): what a child service hands its class loader and connection bundle to.
 */
package org.chromium.base.process_launcher;

import android.os.Bundle;

public interface ChildProcessServiceDelegate {

    void onServiceBound(ClassLoader classLoader, Bundle connectionBundle);
}
