/*
 * Encrypts UTF-8 text with AES/CBC/PKCS7Padding under a 16-character key and returns Base64;
 * decrypt reverses this. Failures are printed and returned as null. TlogEncrypt hands out this
 * class only when the AES_256 cipher cannot be created.
 */
package com.beltador.gamelib.utils.tlog.secure;

/**
 * 目前使用AES256_CBC_PKCS7Padding 进行加密
 * AES_CBC_PKCS7Padding已被废弃，除非前面AES256无法使用的情况下降级，否则不再使用
 */
public class AES_CBC_PKCS7Padding extends AESEnDecrypt {
    private static final int IV_LEN = 16;
    /**
     * Sixteen characters give a 128-bit key; alignKey pads or cuts the key string to this length.
     */
    private static final int KEY_LEN = 16;

    @Override
    public String encrypt(String src, String key) {
        try {
            byte[] dst = aesEncrypt(src.getBytes(UTF8), CIPHER_AES_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN);
            return encode64(dst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String decrypt(String encoded, String key) {
        try {
            byte[] decoded = decode64(encoded);
            byte[] dst = aesDecrypt(decoded, CIPHER_AES_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN);
            return new String(dst, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
