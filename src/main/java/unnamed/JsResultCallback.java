package unnamed;

/**
 * 页面 JS 对话框（alert、confirm、beforeunload）的答复：确认或取消
 */
public interface JsResultCallback {

    void confirm();

    void cancel();
}
