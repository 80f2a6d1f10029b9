/*
 * Exception for outcomes outside the known status ranges. The response form stores the response
 * with code 0 and an empty message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * description:未知异常
 */
public class XSUnKnowException extends XSException {
    public XSUnKnowException(Response response) {
        super(0, "");
        this.mResponse = response;
    }

    public XSUnKnowException(int code, String message) {
        super(code, message);
    }
}
