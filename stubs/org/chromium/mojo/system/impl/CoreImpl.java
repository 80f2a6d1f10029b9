/*
 * Stand-in for Mojo's CoreImpl (org.chromium.mojo.system.impl, not served; obfuscated names kept:
 * b() the instance, a(options) creates a data pipe): each pipe is two new handle numbers; no mojo
 * system runs behind them.
 */
package org.chromium.mojo.system.impl;

import unnamed.HandlePair;
import unnamed.PipeHandle;

public class CoreImpl {

    private static final CoreImpl sInstance = new CoreImpl();
    private int mNextHandle = 1;

    public static CoreImpl b() {
        return sInstance;
    }

    public synchronized HandlePair a(PipeHandle.CreateOptions options) {
        return new HandlePair(new PipeHandle(mNextHandle++), new PipeHandle(mNextHandle++));
    }
}
