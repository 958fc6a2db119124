package com.beltador.gamelib.utils.tlog.secure;

/**
 * 加密解密接口; both methods return null on failure.
 */
public interface EnDecrypt {
    String encrypt(String src, String key);

    String decrypt(String encoded, String key);
}
