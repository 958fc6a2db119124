package com.beltador.gamelib.utils.tlog.converter;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.secure.AES256_CBC_PKCS7Padding;

/**
 * Encrypts a log text with AES-256 (key id "2" in TlogEncrypt's header).
 */
public class AES256Converter implements Converter<String, String> {
    /**
     * Placeholder: the key shared with the tlog server is configured here.
     */
    public static final String KEY = "YOUR_AES256_SECRET_KEY";

    @Override
    public String apply(String json) {
        return new AES256_CBC_PKCS7Padding().encrypt(json, KEY);
    }
}
