/*
 * Passes error reports from a pluggable network engine to native code through JNI. setEngine
 * stores the engine in a static field and then calls nativeInit, while setDelegate only stores its
 * delegate. Each instance forwards onReceivedError to nativeReceivedError under its own lock,
 * passing its native handle.
 */
package org.chromium.net;

import org.chromium.base.annotations.JNINamespace;

import unnamed.NetworkDelegate;
import unnamed.NetworkEngine;

@JNINamespace("net::uc")
public class ThirdPartyNetworkTransaction implements NetworkEngine.EngineListener {
    private static NetworkEngine engine;
    private static NetworkDelegate delegate;

    private final Object lock = new Object();
    private long nativeTransaction;

    public static void setEngine(NetworkEngine engine) {
        ThirdPartyNetworkTransaction.engine = engine;
        ThirdPartyNetworkTransaction.nativeInit();
    }

    public static void setDelegate(NetworkDelegate delegate) {
        ThirdPartyNetworkTransaction.delegate = delegate;
    }

    @Override
    public final void onReceivedError(int errorCode, boolean connectionInfoChanged) {
        synchronized (lock) {
            // A zero handle is skipped, so the native method is only reached with a handle that
            // has been set.
            if (nativeTransaction == 0) return;
            nativeReceivedError(nativeTransaction, errorCode, connectionInfoChanged);
        }
    }

    private static native void nativeInit();

    private native void nativeReceivedError(
                long nativeTransaction, int errorCode, boolean connectionInfoChanged);
}
