/*
 * Thrown by ErrorHandingInterceptor for HTTP 401. The response form keeps the response but passes
 * code 0 and an empty message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * description:Token 失效
 */
public class XSTokenInvalidException extends XSException {

    public XSTokenInvalidException(Response response) {
        super(0, "");
        this.mResponse = response;
    }

    public XSTokenInvalidException(int code, String message) {
        super(code, message);
    }
}
