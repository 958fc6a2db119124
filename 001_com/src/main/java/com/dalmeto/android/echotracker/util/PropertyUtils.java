/*
 * Validates event properties in place. Keys failing the name rule are removed, as are JSON nulls
 * and values of unsupported types. The remaining values are normalised: Booleans become 1 or 0,
 * long strings are cut, and arrays and objects are cut to a size limit and stored as JSON text.
 * Errors while handling one key are logged and that key is left in place.
 */
package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyUtils {
    private static final String TAG = "PropertyUtils";
    /**
     * 属性 key 必须是字母开头的,字母、数字、下划线的组合. 长度 50 个
     */
    private static final Pattern KEY_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z\\d_]{0,49}$", Pattern.CASE_INSENSITIVE);

    private static final int MAX_STRING_LENGTH = 8000;
    private static final int MAX_ARRAY_SIZE = 500;
    private static final int MAX_JSON_SIZE = 100;

    public static void complianceProcessing(JSONObject src) {
        if (src != null) {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!checkKeyValidity(key)) {
                    // Invalid keys are deleted from src rather than reported to the caller.
                    keys.remove();
                    continue;
                }
                Object value;
                try {
                    value = src.get(key);
                    if (value == JSONObject.NULL) {
                        ETLog.e(TAG, "Property [ " + key + "], it's value is empty or null");
                        keys.remove();
                        continue;
                    }

                    if (!(value instanceof String) && !(value instanceof Number) && !(value instanceof Boolean) && !(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                        ETLog.e(TAG, "Property [ + " + key + "] it's value must be type String, Number, Boolean, JSONObject or JSONArray");
                        keys.remove();
                        continue;
                    }

                    // value still refers to the Boolean after the put, so none of the later type
                    // checks apply to it; true is stored as 1 and false as 0.
                    if (value instanceof Boolean) {
                        src.put(key, ((boolean) value) ? 1 : 0);
                    }
                    if (value instanceof String) {
                        // An over-long string keeps its first 8000 characters plus "$", so a
                        // 9000-character value is stored with 8001.
                        if (((String) value).length() > MAX_STRING_LENGTH) {
                            ETLog.e(TAG, "The property value is too long. [key='" + key + "', value='" + value + "']");
                            value = ((String) value).substring(0, MAX_STRING_LENGTH) + "$";
                            src.put(key, value);
                        }
                    }
                    if (value instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) value;
                        if (jsonArray.length() > MAX_ARRAY_SIZE) {
                            ETLog.e(TAG, "The property value JSONArray size is over than" + MAX_ARRAY_SIZE + "[key='" + key + "', value='" + value + "']");
                        }
                        // Every array is replaced by its JSON text, even one within 500 elements;
                        // only longer ones are first cut to their first 500 elements.
                        jsonArray = truncation(jsonArray);
                        src.put(key, jsonArray.toString());
                    }
                    // Objects are handled the same way with a 100-key limit; nested keys and
                    // values are not checked by the rules above.
                    if (value instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) value;
                        if (jsonObject.length() > MAX_JSON_SIZE) {
                            ETLog.e(TAG, "The property value JSONObject size is over than" + MAX_JSON_SIZE + "[key='" + key + "', value='" + value + "']");
                        }
                        jsonObject = truncation(jsonObject);
                        src.put(key, jsonObject.toString());
                    }
                } catch (Exception e) {
                    ETLog.printStackTrace(e);
                }
            }
        }
    }

    private static JSONArray truncation(JSONArray src) {
        if (src.length() <= MAX_ARRAY_SIZE) {
            return src;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < MAX_ARRAY_SIZE; i++) {
            try {
                jsonArray.put(src.opt(i));
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }
        return jsonArray;
    }

    /**
     * Keeps the first 100 keys in the iterator's order; a key whose copy throws is not counted, so
     * the loop moves on to the next key.
     */
    private static JSONObject truncation(JSONObject src) {
        if (src.length() <= MAX_JSON_SIZE) {
            return src;
        }
        JSONObject jsonObject = new JSONObject();
        Iterator<String> iterator = src.keys();
        int num = 0;
        while (iterator.hasNext() && num < MAX_JSON_SIZE) {
            try {
                String key = iterator.next();
                jsonObject.put(key, src.opt(key));
                num++;
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }
        return jsonObject;
    }

    /**
     * Also used as a public check; null and "" fail before the pattern is tried.
     */
    public static boolean checkKeyValidity(String key) {
        if (TextUtils.isEmpty(key)) {
            ETLog.e(TAG, "Property key is empty or null");
            return false;
        }
        if (!KEY_PATTERN.matcher(key).matches()) {
            ETLog.e(TAG, "The property[ " + key + "] must be string that starts with english letter, and contains letter, number, and '_'. "
                    + "The max length of the property key is 50. ");
            return false;
        }
        return true;
    }
}
