package unnamed;

/**
 * 网页插件：页面按 action 调用，参数是 JSON 文本，结果经 CallbackContext 返回；处理了返回 true
 */
public abstract class PluginBase {

    public abstract boolean execute(String action, String params, CallbackContext context);
}
