package com.ixnevel.corelib.core.network.error;

import unnamed.HttpResponse;

/**
 * description:Token 失效
 */
public class XSTokenInvalidException extends XSException {

    /**
     * Code is always 0 and message empty; the status lives in the response.
     */
    public XSTokenInvalidException(HttpResponse response) {
        super(0, "");
        this.mResponse = response;
    }

    public XSTokenInvalidException(int code, String message) {
        super(code, message);
    }
}
