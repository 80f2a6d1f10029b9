/*
 * Stand-in for Taobao Orange's OConstant (Orange, the remote config SDK, is not served by any
 * registry). Only the constants the app passes to OConfig.Builder.
 */
package com.taobao.orange;

public class OConstant {

    public enum SERVER {
        TAOBAO
    }

    public enum UPDMODE {
        O_ALL
    }
}
