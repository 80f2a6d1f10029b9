/*
 * A Runnable that, on every run, throws the same UCKnownException given to its constructor; that
 * exception must be unchecked, since run declares none.
 */
package unnamed;

import com.uc.webview.export.cyclone.UCKnownException;

public class ThrowingRunnable implements Runnable {
    final UCKnownException exception;
    
    public ThrowingRunnable(UCKnownException exception) {
        this.exception = exception;
    }

    @Override
    public void run() {
        throw this.exception;
    }
}
