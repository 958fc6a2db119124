/*
 * Contract for string encryption and decryption with a caller-supplied key.
 */
package com.dalmeto.android.echotracker.core.secure;

/**
 * 加密解密接口
 */
public interface EnDecrypt {
    String encrypt(String plainText, String key);
    String decrypt(String cipherTextBase64, String key);
}
