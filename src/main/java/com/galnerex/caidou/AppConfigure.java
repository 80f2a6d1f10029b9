package com.galnerex.caidou;

/**
 * 应用的服务配置。服务地址取系统属性 caidou.server（默认本机 8080 端口），
 * 基础信息接口返回后，业务地址以 BuildConfigs 中下发的为准。
 */
public class AppConfigure {
    /** 基础信息服务地址 */
    public static String APP_INFO_URL = System.getProperty("caidou.server", "http://localhost:8080/");
    /** 业务接口地址 (apiV2) */
    public static String NATIVE_URL2 = APP_INFO_URL;
    /** 旧业务接口地址 (apiV1) */
    public static String NATIVE_URL = APP_INFO_URL;
    /** H5 页面的环境参数 env */
    public static String ENV = "release";
    public static String sAppName = "Caidou";
}
