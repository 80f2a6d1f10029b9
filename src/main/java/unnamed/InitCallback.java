package unnamed;

/**
 * FlutterManager.init 的结果：引擎准备好、初始化成功或失败
 */
public interface InitCallback {

    void onEnginePrepared();

    void onSuccess();

    void onError(String error, String detail);
}
