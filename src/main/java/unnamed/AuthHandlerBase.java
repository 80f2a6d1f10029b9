package unnamed;

import android.webkit.HttpAuthHandler;

/**
 * HTTP 认证请求的处理者包装：系统内核时包着 android.webkit.HttpAuthHandler
 */
public abstract class AuthHandlerBase {

    protected HttpAuthHandler handler;
}
