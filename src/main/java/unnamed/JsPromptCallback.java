package unnamed;

/**
 * 页面 JS prompt 的答复：带输入值确认、不带值确认（用页面默认值）或取消
 */
public interface JsPromptCallback extends JsResultCallback {

    void confirm(String value);
}
