/*
 * Exception for a failed request: the response form keeps the OkHttp response with code 0 and an
 * empty message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * description:网络异常
 */
public class XSNetWorkException extends XSException {
    public XSNetWorkException(Response response) {
        super(0, "");
        this.mResponse = response;
    }

    public XSNetWorkException(int code, String message) {
        super(code, message);
    }
}
