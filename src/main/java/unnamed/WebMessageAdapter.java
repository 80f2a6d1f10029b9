/*
 * Presents a MessageContent as a platform WebMessage; getData reads the wrapped content on each
 * call instead of using the value captured at construction.
 */
package unnamed;

import android.webkit.WebMessage;

public final class WebMessageAdapter extends WebMessage
{
    private MessageContent message;
    
    public WebMessageAdapter(final MessageContent message) {
        super(message.getData());
        this.message = message;
    }
    
    @Override
    public final String getData() {
        return this.message.getData();
    }
}
