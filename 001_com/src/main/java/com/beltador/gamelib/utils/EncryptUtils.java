/*
 * Hashes text to a hex MD5 digest.
 */
package com.beltador.gamelib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class EncryptUtils {
    /**
     * Lower-case hex MD5 of the UTF-8 bytes; a null text gives null.
     */
    public static String md5(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0..255, so -1 prints as ff; %02x pads
                // 10 to 0a, which keeps the result at 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
