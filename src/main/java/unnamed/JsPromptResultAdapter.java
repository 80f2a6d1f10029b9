/*
 * Forwards a delegate's answer to a JavaScript prompt to the platform JsPromptResult as a cancel,
 * a confirm with the entered text, or a confirm without text.
 */
package unnamed;

import android.webkit.JsPromptResult;

final class JsPromptResultAdapter implements JsPromptCallback
{
    private JsPromptResult result;
    
    JsPromptResultAdapter(final JsPromptResult result) {
        this.result = result;
    }
    
    @Override
    public final void cancel() {
        this.result.cancel();
    }
    
    @Override
    public final void confirm(final String s) {
        this.result.confirm(s);
    }
    
    @Override
    public final void confirm() {
        this.result.confirm();
    }
}
