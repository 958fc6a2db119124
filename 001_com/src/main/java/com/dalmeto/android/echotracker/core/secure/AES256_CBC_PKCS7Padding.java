/*
 * AES-256 CBC variant of the shared helpers. It uses a 16-byte IV and pads or cuts the key to 32
 * characters, and exchanges ciphertext as Base64.
 */
package com.dalmeto.android.echotracker.core.secure;

import com.dalmeto.android.echotracker.util.ETLog;

public class AES256_CBC_PKCS7Padding extends AESEnDecrypt {
    // AES-256 key is 32 bytes
    private static final int KEY_LEN = 32;
    private static final int IV_LEN = 16;

    @Override
    public String encrypt(String text, String key) {
        try {
            // Any failure, including a null text, is logged and turned into a null return instead
            // of an exception.
            return encode64(aesEncrypt(text.getBytes(UTF8), CIPHER_AES_256_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN));
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public String decrypt(String cipherText, String key) {
        try {
            // Invalid Base64, a wrong key or bad padding throws here and ends in the null return
            // below.
            byte[] text = aesDecrypt(decode64(cipherText), CIPHER_AES_256_CBC_PKCS7Padding, key, IV_LEN, KEY_LEN);
            return new String(text, UTF8);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return null;
    }
}
