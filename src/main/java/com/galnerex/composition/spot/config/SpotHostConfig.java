package com.galnerex.composition.spot.config;

import com.galnerex.composition.spot.net.ApiService;

/**
 * 图片识别服务与作文批改服务的地址设置（不带结尾的 /）。默认是代码里写的服务地址，
 * 可用系统属性 caidou.ocr / caidou.essay 指向别的服务（如本机的替身服务）
 */
public class SpotHostConfig {
    /** 图片文字识别服务 */
    public static String OCR_HOST = System.getProperty("caidou.ocr", ApiService.BASE_IP);
    /** 作文批改服务 */
    public static String ESSAY_HOST = System.getProperty("caidou.essay", "https://api.example");
}
