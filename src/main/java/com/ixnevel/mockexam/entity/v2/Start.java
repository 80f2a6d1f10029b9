package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传请求体的 start 段：{"param": {"app", "audio", "request"}}。
 */
public class Start {
    private StartParam param;

    public Start(StartParam param) {
        this.param = param;
    }

    public StartParam getParam() {
        return param;
    }

    public static class StartParam {
        private ParamApp app;
        private Audio audio;
        private Request request;

        public StartParam(ParamApp app, Audio audio, Request request) {
            this.app = app;
            this.audio = audio;
            this.request = request;
        }

        public ParamApp getApp() {
            return app;
        }

        public Audio getAudio() {
            return audio;
        }

        public Request getRequest() {
            return request;
        }
    }
}
