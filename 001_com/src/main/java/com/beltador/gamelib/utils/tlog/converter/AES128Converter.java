package com.beltador.gamelib.utils.tlog.converter;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.secure.AES_CBC_PKCS7Padding;

/**
 * Encrypts a log text with AES-128 (key id "3" in TlogEncrypt's header), used when AES_256 is missing.
 */
public class AES128Converter implements Converter<String, String> {
    /**
     * Placeholder: the key shared with the tlog server is configured here.
     */
    public static final String KEY = "YOUR_AES128_SECRET_KEY";

    @Override
    public String apply(String json) {
        return new AES_CBC_PKCS7Padding().encrypt(json, KEY);
    }
}
