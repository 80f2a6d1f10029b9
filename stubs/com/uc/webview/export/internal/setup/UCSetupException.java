/*
 * Stand-in for the core SDK's UCSetupException (com.uc.webview.export.internal.setup, not served):
 * a setup failure with the SDK's error code (errCode).
 */
package com.uc.webview.export.internal.setup;

public class UCSetupException extends RuntimeException {

    private final int mCode;

    public UCSetupException(int code, String message) {
        super(message);
        mCode = code;
    }

    public UCSetupException(int code, Throwable cause) {
        super(cause);
        mCode = code;
    }

    public int errCode() {
        return mCode;
    }
}
