/*
 * Strict typed reads from a fastjson JSONObject that throw IllegalArgumentException, naming the
 * key, when a value is missing or has the wrong Java type. For strings, an empty value also throws
 * unless nullable is set. With nullable set, a missing value returns null, 0 or false instead of
 * throwing.
 */
package com.beltador.gamelib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ParseTypeUtils {
    public static String getString(JSONObject object, String key) throws IllegalArgumentException {
        return getString(object, key, false);
    }

    /**
     * nullable also lets an empty string through. For {"a":""}, getString(o, "a") throws "a value
     * is empty", while getString(o, "a", true) returns "".
     */
    public static String getString(JSONObject object, String key, boolean nullable) throws IllegalArgumentException {
        Object obj = object.get(key);

        // An absent key and a JSON null both arrive here as null.
        if (obj == null) {
            if (!nullable) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return null;
        } else {
            if (!(obj instanceof String)) {
                throw new IllegalArgumentException(key + " type error");
            }
            if (!nullable && TextUtils.isEmpty((String) obj)) {
                throw new IllegalArgumentException(key + " value is empty");
            }

            return object.getString(key);
        }
    }

    /**
     * Returns its argument unchanged so the check can be used inline.
     */
    public static <T> T requireNotNull(T obj, String name) {
        if (obj == null) {
            throw new IllegalArgumentException(name + " value is null");
        }

        return obj;
    }

    public static int getInt(JSONObject object, String key) throws IllegalArgumentException {
        return getInt(object, key, false);
    }

    public static int getInt(JSONObject object, String key, boolean nullable) throws IllegalArgumentException {
        Object obj = object.get(key);

        if (obj == null) {
            if (!nullable) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return 0;
        } else {
            // Only an Integer passes. A string "5" or any other number type throws "type error"
            // rather than being converted.
            if (!(obj instanceof Integer)) {
                throw new IllegalArgumentException(key + " type error");
            }
            return object.getIntValue(key);
        }
    }

    /**
     * A missing key fails the instanceof test, so it is reported as "type error", not "value is
     * null".
     */
    public static boolean getBoolean(JSONObject object, String key) throws IllegalArgumentException {
        Object obj = object.get(key);

        if (!(obj instanceof Boolean)) {
            throw new IllegalArgumentException(key + " type error");
        }

        return object.getBooleanValue(key);
    }

    /**
     * Unlike the two-argument form, a missing key is reported as null, or returns false when
     * nullable is set.
     */
    public static boolean getBoolean(JSONObject object, String key, boolean nullable) throws IllegalArgumentException {
        Object obj = object.get(key);

        if (obj == null) {
            if (!nullable) {
                throw new IllegalArgumentException(key + " value is null");
            }
            return false;
        } else {
            if (!(obj instanceof Boolean)) {
                throw new IllegalArgumentException(key + " type error");
            }

            return object.getBooleanValue(key);
        }
    }
}
