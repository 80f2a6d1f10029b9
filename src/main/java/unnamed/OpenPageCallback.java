package unnamed;

/**
 * FlutterManager.openFlutterPage 的结果：页面已打开或打开失败
 */
public interface OpenPageCallback {

    void onSuccess();

    void onError(String error, String detail);
}
