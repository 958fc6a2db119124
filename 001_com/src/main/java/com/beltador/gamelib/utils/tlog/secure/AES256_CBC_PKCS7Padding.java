/*
 * Encrypts UTF-8 text with the AES_256/CBC/PKCS7Padding cipher under a key padded or cut to 32
 * characters, and returns Base64; decrypt reverses this. Any exception, such as a missing cipher
 * or bad padding, is printed and becomes null, which EnDecryptWrapper treats as the cue to try its
 * next instance.
 */
package com.beltador.gamelib.utils.tlog.secure;

public class AES256_CBC_PKCS7Padding extends AESEnDecrypt {
    private static final int IV_LEN = 16;
    private static final int KEY_LEN = 32;

    @Override
    public String encrypt(String src, String key) {
        try {
            byte[] dst = aesEncrypt(src.getBytes(UTF8), CIPHER_AES_256_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN);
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
            byte[] dst = aesDecrypt(decoded, CIPHER_AES_256_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN);
            return new String(dst, UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
