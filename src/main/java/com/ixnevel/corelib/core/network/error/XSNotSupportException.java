package com.ixnevel.corelib.core.network.error;

/**
 * 返回的数据不是 BaseEntity
 */
public class XSNotSupportException extends XSException {
    public XSNotSupportException(String message) {
        super(0, message);
    }
}
