/*
 * Stand-in for the core SDK's UCKnownException (com.uc.webview.export.cyclone, not served): a
 * failure the SDK's file and archive helpers raise, unchecked.
 */
package com.uc.webview.export.cyclone;

public class UCKnownException extends RuntimeException {

    public UCKnownException(String message) {
        super(message);
    }

    public UCKnownException(Throwable cause) {
        super(cause);
    }
}
