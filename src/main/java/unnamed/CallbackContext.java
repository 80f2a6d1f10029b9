package unnamed;

/**
 * 网页插件一次调用的回调：插件处理完后调用 success 把结果交回页面
 */
public interface CallbackContext {

    void success(JsonResult result);
}
