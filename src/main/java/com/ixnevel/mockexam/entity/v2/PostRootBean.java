package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传（multipart 的 text 部分）的请求体：{"start": ..., "connect": ...}。
 */
public class PostRootBean {
    private Start start;
    private Connect connect;

    public PostRootBean(Start start, Connect connect) {
        this.start = start;
        this.connect = connect;
    }

    public Start getStart() {
        return start;
    }

    public Connect getConnect() {
        return connect;
    }
}
