package com.galnerex.mrouter.callback;

/**
 * 登录凭证失效回调
 */
public interface TokenInvalidCallback {
    void tokenInvalid();
}
