package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传请求体里 connect 段的 sdk 信息：来源、版本、协议号。
 */
public class SDK {
    private int source;
    private int version;
    private int protocol;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }
}
