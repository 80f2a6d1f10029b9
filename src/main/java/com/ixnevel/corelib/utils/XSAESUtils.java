package com.ixnevel.corelib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（登录时用密码加密 时间戳+用户名，服务端用同样的方式验证）。
 * 做法：key 按 UTF-8 取字节后做 MD5，得到的 16 字节作 AES-128 密钥；
 * content 按 UTF-8 取字节，AES/ECB/PKCS5Padding 加密；密文用标准 Base64（带 = 补位、不换行）输出。
 * 例：Java 端 Cipher.getInstance("AES/ECB/PKCS5Padding")，
 * 密钥 new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES")。
 * 对照值：encrypt_AES("1700000000000student1", "123456") = "ujowE3TPhR5MKnciBHkm3gCJjWy+3dsviV60IVBdUwg="
 */
public class XSAESUtils {

    public static String encrypt_AES(String content, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }
}
