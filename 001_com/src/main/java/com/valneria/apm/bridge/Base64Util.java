/*
 * Decodes Base64 text with Android's default flags into a String built with the platform charset.
 */
package com.valneria.apm.bridge;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

    public static String decodeBase64(String base64) {
        String res_data;
        try {
            res_data = new String(Base64.decode(base64.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // On invalid input the caller gets the original text back, not null.
            res_data = base64;
            Logger.logError("decode string error: " + base64);
        }
        return res_data;
    }
}
