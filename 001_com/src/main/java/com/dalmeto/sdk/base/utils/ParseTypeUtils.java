/*
 * Strict typed getters over a fastjson JSONObject. They check the raw object from get() before
 * calling fastjson's typed getter, so wrong types throw instead of being converted. Each failure
 * throws IllegalArgumentException with the key in its message. The canNull flag decides whether a
 * missing key returns a default (null, 0 or false) or throws.
 */
package com.dalmeto.sdk.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ParseTypeUtils {
    public static String getString(JSONObject jsonObject, String key) throws IllegalArgumentException {
        return getString(jsonObject, key, false);
    }

    /**
     * A number stored under the key is rejected as a type error rather than turned into text.
     */
    public static String getString(JSONObject jsonObject, String key, boolean canNull) throws IllegalArgumentException {
        Object str = jsonObject.get(key);
        if (str == null){
            if (!canNull) {
                throw new IllegalArgumentException(key + " value is null");
            }else {
                return null;
            }
        }else if (!(str instanceof String)) {
            throw new IllegalArgumentException(key + " type error");
        }else if (TextUtils.isEmpty((String) str)){
            if (!canNull) {
                throw new IllegalArgumentException(key + " value is empty");
            }
        }
        return jsonObject.getString(key);
    }

    /**
     * Generic guard that returns its argument unchanged, so it can wrap an expression inline.
     */
    public static <T> T requireNotNull(T str, String msg) {
        if (str == null) {
            throw new IllegalArgumentException(msg + " value is null");
        }
        return str;
    }

    public static int getInt(JSONObject jsonObject, String key) throws IllegalArgumentException {
        return getInt(jsonObject, key, false);
    }

    public static int getInt(JSONObject jsonObject, String key, boolean canNull) throws IllegalArgumentException {
        Object val = jsonObject.get(key);
        if (val == null){
            if (!canNull) {
                throw new IllegalArgumentException(key + " value is null");
            } else {
                return 0;
            }
        } else if (!(val instanceof Integer)) {
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getIntValue(key);
    }

    /**
     * With no null branch, a missing key fails the instanceof test and is reported as "type
     * error", not "value is null".
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) throws IllegalArgumentException {
        Object val = jsonObject.get(key);
        if (!(val instanceof Boolean)){
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getBooleanValue(key);
    }
    public static boolean getBoolean(JSONObject jsonObject, String key, boolean canNull) throws IllegalArgumentException {
        Object val = jsonObject.get(key);
        if (val == null){
            if (!canNull) {
                throw new IllegalArgumentException(key + " value is null");
            } else {
                return false;
            }
        }else if (!(val instanceof Boolean)){
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getBooleanValue(key);
    }
}
