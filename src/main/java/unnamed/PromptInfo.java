/*
 * Abstract code-and-message pair; WebViewCallbacks.onRequest reads both and forwards them to
 * onPageEvent.
 */
package unnamed;

public abstract class PromptInfo {
    public abstract int getCode();

    public abstract CharSequence getMessage();
}
