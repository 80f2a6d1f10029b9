package unnamed;

/**
 * 接入方应用的登记信息
 */
public class AppRegistry {

    public static class Credentials {

        /**
         * 一个应用的 appKey 和 appId
         */
        public static class AppCredential {
            public final String appKey;
            public final String appId;

            public AppCredential(String appKey, String appId) {
                this.appKey = appKey;
                this.appId = appId;
            }
        }
    }
}
