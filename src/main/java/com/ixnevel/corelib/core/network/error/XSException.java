package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

import okhttp3.Response;

/**
 * 接口异常基类：status/code 为服务端状态码（或 HTTP 状态码），msg 为提示，result 为服务端附带的数据
 */
public class XSException extends IOException {
    public int status;
    public int code;
    public String msg;
    public String result;
    public Response mResponse;

    public XSException(int code, String msg) {
        super(msg);
        this.status = code;
        this.code = code;
        this.msg = msg;
    }

    public XSException(int code, String result, String msg) {
        this(code, msg);
        this.result = result;
    }
}
