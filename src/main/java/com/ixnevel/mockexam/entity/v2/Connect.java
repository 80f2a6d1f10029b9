package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传请求体的 connect 段：{"param": {"app", "sdk"}}。
 */
public class Connect {
    private ConnectParam param;

    public Connect(ConnectParam param) {
        this.param = param;
    }

    public ConnectParam getParam() {
        return param;
    }

    public static class ConnectParam {
        private ParamApp app;
        private SDK sdk;

        public ConnectParam(ParamApp app, SDK sdk) {
            this.app = app;
            this.sdk = sdk;
        }

        public ParamApp getApp() {
            return app;
        }

        public SDK getSdk() {
            return sdk;
        }
    }
}
