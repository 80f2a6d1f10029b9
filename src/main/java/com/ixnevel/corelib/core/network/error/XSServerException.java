/*
 * Exception for server-side failures. Unlike its siblings, the response form takes its code and
 * message from the response; an extra form also carries an id.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * description:服务异常
 */
public class XSServerException extends XSException {
    public Response mResponse;

    public XSServerException(Response response) {
        // Example: a 503 response gives code 503 and its reason phrase, while a null response
        // gives -1 and a placeholder message.
        super(response == null ? -1 : response.code(), response == null ? "wtf" : response.message());
        this.mResponse = response;
    }

    public XSServerException(int error, String message) {
        super(error, message);
    }

    public XSServerException(int error, String id, String message) {
        super(error, id, message);
    }

}
