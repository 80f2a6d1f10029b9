package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传请求体里的 app 段（start 和 connect 各一份）：授权、时间戳、用户与连接标识。
 * fastjson 按 getter 输出，键名即 getter 去掉 get 后的名字。
 */
public class ParamApp {
    private String warrantId;
    private String timestamp;
    private String userId;
    private String sig;
    private String signature;
    private String connect_id;
    private String applicationId;

    public String getWarrantId() {
        return warrantId;
    }

    public void setWarrantId(String warrantId) {
        this.warrantId = warrantId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getConnect_id() {
        return connect_id;
    }

    public void setConnect_id(String connect_id) {
        this.connect_id = connect_id;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}
