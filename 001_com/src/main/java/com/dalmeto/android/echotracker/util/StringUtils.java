/*
 * Changes case under the fixed Locale.CHINA, so results don't depend on the device's default
 * locale.
 */
package com.dalmeto.android.echotracker.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String toLowerCase(String str) {
        return str.toLowerCase(Locale.CHINA);
    }

    public static String toUpperCase(String str) {
        return str.toUpperCase(Locale.CHINA);
    }



}
