package unnamed;

/**
 * H5 页面可调用的原生插件：页面按插件名和 action 调用，结果经 CallbackContext 回给页面
 */
public abstract class JsPlugin {

    /**
     * @return 认得这个 action 时返回 true
     */
    public abstract boolean execute(String action, String params, CallbackContext callbackContext);
}
