/*
 * Forwards a delegate's cancel or confirm for a JavaScript alert, confirm or beforeunload dialog
 * to the platform JsResult.
 */
package unnamed;

import android.webkit.JsResult;

final class JsResultAdapter implements JsResultCallback
{
    private JsResult result;
    
    JsResultAdapter(final JsResult result) {
        this.result = result;
    }
    
    @Override
    public final void cancel() {
        this.result.cancel();
    }
    
    @Override
    public final void confirm() {
        this.result.confirm();
    }
}
