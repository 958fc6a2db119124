/*
 * Chooses once, when the class loads, between the AES-256 and AES-128 CBC variants by probing
 * whether the platform provides the AES_256/CBC/PKCS7Padding cipher. The converter, the request
 * headers and the EnDecrypt it hands out all follow that single flag, so a request's header names
 * the variant its data was encrypted with.
 */
package com.beltador.gamelib.utils.tlog.secure;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.converter.AES128Converter;
import com.beltador.gamelib.utils.tlog.converter.AES256Converter;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class TlogEncrypt {
    // aes-256-cbc 不是所有设备都支持，需要处理兼容
    private static boolean supportAES256_CBC_PKCS7Padding;

    static {

        // Cipher.getInstance throws NoSuchAlgorithmException when no provider offers the
        // transformation, which leaves the flag false.
        try {
            Cipher.getInstance("AES_256/CBC/PKCS7Padding");
            supportAES256_CBC_PKCS7Padding = true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            supportAES256_CBC_PKCS7Padding = false;
        }
    }

    public static Converter<String, String> getLogConverter() {
        if (supportAES256_CBC_PKCS7Padding) {
            return new AES256Converter();
        }
        return new AES128Converter();
    }

    public static Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        // Both branches send the same algorithm name; only the key id differs, 2 for the 256-bit
        // setup and 3 for the 128-bit one.
        if (supportAES256_CBC_PKCS7Padding) {
            header.put("X-Encrypt-Alg", "aes-cbc");
            header.put("X-Encrypt-Kid", "2");
        } else {
            header.put("X-Encrypt-Alg", "aes-cbc");
            header.put("X-Encrypt-Kid", "3");
        }
        return header;
    }

    public static EnDecrypt getEnDecrypt() {
        if (supportAES256_CBC_PKCS7Padding) {
            return new AES256_CBC_PKCS7Padding();
        }
        return new AES_CBC_PKCS7Padding();
    }
}
