/*
 * Static facade that picks the cipher once when the class loads. If the provider accepts the
 * AES-256 transformation, it uses the 256 variant and its key; otherwise it uses the 128 variant.
 * It also exposes the matching request headers, so the headers, key and cipher object always agree
 * with that single probe.
 */
package com.dalmeto.android.echotracker.core.secure;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * 加密解密工具类
 */
public class ReportEncrypt {
    /**
     * AES-CBC-128 与 AES-CBC-256
     */
    private static boolean supportAES256_CBC_PKCS7Padding = false;
    private static EnDecrypt sAESEnDecrypt;
    private static String ACE128_SECRET_KEY = "YOUR_AES128_SECRET_KEY";
    private static String ACE256_SECRET_KEY = "YOUR_AES256_SECRET_KEY";
    private static String sSecretKey;

    static {
        try {
            // Only the availability of the transformation is probed; the returned Cipher is
            // discarded.
            Cipher.getInstance(AES_CBC_PKCS7Padding.CIPHER_AES_256_CBC_PKCS7Padding);
            supportAES256_CBC_PKCS7Padding = true;
            sSecretKey = ACE256_SECRET_KEY;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            supportAES256_CBC_PKCS7Padding = false;
            sSecretKey = ACE128_SECRET_KEY;
        }
        // This must run after the flag is set, because getEnDecrypt reads it to choose the
        // implementation.
        sAESEnDecrypt = getEnDecrypt();
    }

    /**
     * 证书kid 与 加密算法配置
     *
     * |---------------|-------------|---------|
     * |   证书kid      |   算法       | keySize |
     * |---------------|-------------|---------|
     * | kid=2         |   aes-cbc  |  256    |
     * | kid=3         |   aes-cbc  |  128    |
     * |---------------|-------------|---------|
     */
    public static Map<String, String> getRequestHeader() {
        Map<String, String> map = new HashMap<>();
        // The algorithm header is the same in both branches; only the kid differs, following the
        // table above.
        if (supportAES256_CBC_PKCS7Padding) {
            map.put("X-Encrypt-Alg", "aes-cbc");
            map.put("X-Encrypt-Kid", "2");
        } else {
            map.put("X-Encrypt-Alg", "aes-cbc");
            map.put("X-Encrypt-Kid", "3");
        }
        return map;
    }

    private static EnDecrypt getEnDecrypt() {
        if (supportAES256_CBC_PKCS7Padding) {
            return new AES256_CBC_PKCS7Padding();
        }
        return new AES_CBC_PKCS7Padding();
    }

    /**
     * 加密
     */
    public static String encrypt(String text) {
        return sAESEnDecrypt.encrypt(text, sSecretKey);
    }

    /**
     * 解密
     */
    public static String decrypt(String cipherTextBase64) {
        return sAESEnDecrypt.decrypt(cipherTextBase64, sSecretKey);
    }
}
