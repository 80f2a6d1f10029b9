package unnamed;

/**
 * 页面定位权限请求的答复方式
 */
public class GeolocationPermissionsBridge {

    /**
     * @param origin 请求定位的页面来源
     * @param allow  是否允许
     * @param retain 是否记住这次选择
     */
    public interface GeolocationCallback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
