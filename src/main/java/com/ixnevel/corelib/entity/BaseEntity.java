package com.ixnevel.corelib.entity;

/**
 * 接口返回的通用格式 {status, msg, data}，status "1000" 为成功
 */
public class BaseEntity<T> {
    public String status;
    public String msg;
    public T data;
    public String code;

    @Override
    public String toString() {
        return "BaseEntity{status='" + status + "', msg='" + msg + "', data=" + data + "}";
    }
}
