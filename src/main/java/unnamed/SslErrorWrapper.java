package unnamed;

import android.webkit.SslErrorHandler;

/**
 * SSL 错误处理者包装：系统内核时包着 android.webkit.SslErrorHandler
 */
public abstract class SslErrorWrapper {

    protected SslErrorHandler handler;
}
