/*
 * Turns every non-2xx outcome of the downstream chain into a typed exception, so this interceptor
 * hands back only successful responses. Status 401 maps to XSTokenInvalidException, other 4xx
 * codes to XSNetWorkException, 5xx codes to XSServerException, and anything else to
 * XSUnKnowException. Error handlers can pass a caught throwable to the static
 * checkXSTokenInvalidException to detect the token case and fire the TokenInvalidCallback
 * registered in BuildConfigs.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;
import com.ixnevel.corelib.core.network.error.XSUnKnowException;
import com.galnerex.mrouter.callback.TokenInvalidCallback;
import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 通用合法性校验和拦截器,主要是服务层异常信息分发
 */
public class ErrorHandingInterceptor implements Interceptor {
    /**
     * Returns true only for XSTokenInvalidException. It notifies the callback when one is set, and
     * still returns true when no callback is registered.
     */
    public static boolean checkXSTokenInvalidException(Throwable throwable) {
        if (throwable instanceof XSTokenInvalidException) {
            TokenInvalidCallback mTokeInvalidCallback = BuildConfigs.getInstance().getTokeInvalidCallback();
            if (mTokeInvalidCallback != null) {
                mTokeInvalidCallback.tokenInvalid();
            }
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response resultResponse = null;
        // IO failures from proceed are rethrown; other failures are swallowed, leaving a null
        // response that gets code -1 and ends as XSUnKnowException with a null response.
        try {
            resultResponse = chain.proceed(chain.request());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = resultResponse == null ? -1 : resultResponse.code();
        // Example: 204 returns the response; 404 goes to the network branch, 503 to the server
        // branch, and 302 or -1 to the unknown branch.
        if (code >= 200 && code < 300) {
            return resultResponse;
        }
        // 401 is tested before the general 4xx range; otherwise it would be reported as a network
        // error.
        if (code == 401) {
            throw new XSTokenInvalidException(resultResponse);
        } else if (code >= 400 && code < 500) {
            throw new XSNetWorkException(resultResponse);
        } else if (code >= 500 && code < 600) {
            throw new XSServerException(resultResponse);
        } else {
            throw new XSUnKnowException(resultResponse);
        }
    }
}
