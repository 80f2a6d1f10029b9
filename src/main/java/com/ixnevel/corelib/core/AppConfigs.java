package com.ixnevel.corelib.core;

/**
 * 基础信息下发的服务地址，以及请求头里的接口版本
 */
public class AppConfigs {
    /** 请求头 SSVERSION 的值，与 H5 的 ssversion 一致 */
    public static final String SS_VERSION = "5";
    public static String NATIVE_URL = "";
    public static String NATIVE_URL2 = "";
    public static String H5_URL = "";
}
