/*
 * Helpers for event properties held in JSONObjects: filling in missing keys, merging with
 * case-insensitive key matching, copying with line breaks removed and keys passed through
 * StringUtils.toLowerCase, and applying PropertyUtils' checks. Most methods change the objects
 * passed to them in place; per-key exceptions are logged and the loop goes on to the next key.
 */
package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtils {
    public static boolean isEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    /**
     * Returns a new empty object for null; otherwise returns the same instance, after
     * PropertyUtils has removed or rewritten its entries.
     */
    public static JSONObject complianceProcessing(JSONObject src) {
        if (src == null) {
            return new JSONObject();
        }
        PropertyUtils.complianceProcessing(src);
        return src;
    }

    /**
     * Copies each source entry only where dest lacks that exact key, so existing dest values win;
     * nothing happens if either object is null.
     */
    public static void mergeJSONObject(final JSONObject source, JSONObject dest) {
        if (dest == null || source == null) {
            return;
        }
        Iterator<String> superPropertiesIterator = source.keys();
        while (superPropertiesIterator.hasNext()) {
            try {
                String key = superPropertiesIterator.next();
                if (!dest.has(key)) {
                    dest.put(key, source.opt(key));
                }
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }
    }

    /**
     * Deletes from overridePro every key equal, ignoring case, to a non-empty src key, then fills
     * in src's entries, so src values win and the mutated overridePro is returned. Example: src
     * {"Name":"a"} and overridePro {"name":"b","x":1} give {"x":1,"Name":"a"}. A null overridePro
     * returns src, which is a new empty object if src was null too.
     */
    public static JSONObject mergeProperties(JSONObject src, JSONObject overridePro) {
        if (src == null) {
            src = new JSONObject();
        }

        if (overridePro == null) {
            return src;
        }

        try {
            Iterator<String> presetIt = src.keys();
            while (presetIt.hasNext()) {
                String presetKey = presetIt.next();

                Iterator<String> customIt = overridePro.keys();
                while (customIt.hasNext()) {
                    String customKey = customIt.next();

                    if (!TextUtils.isEmpty(presetKey) && presetKey.equalsIgnoreCase(customKey)) {
                        customIt.remove();
                    }
                }
            }

            JSONUtils.mergeJSONObject(src, overridePro);
        } catch (Exception ex) {
            ETLog.printStackTrace(ex);
        }

        return overridePro;
    }

    /**
     * Builds a new object rather than editing the input; keys that become equal after filtering
     * and StringUtils.toLowerCase overwrite one another, and the one iterated last remains.
     */
    public static JSONObject transform(JSONObject jsonObject) {
        JSONObject properties = new JSONObject();
        if (!isEmpty(jsonObject)) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    Object value = jsonObject.opt(key);
                    key = StringUtils.toLowerCase(filter(key));
                    if (value instanceof String) {
                        value = filter((String) value);
                        properties.put(key, value);
                    } else {
                        properties.put(key, value);
                    }
                } catch (Exception e) {
                    ETLog.printStackTrace(e);
                }
            }
        }
        return properties;
    }

    /**
     * 过滤 \n \r 多余字符
     */
    private static String filter(String value) {
        return value.replaceAll("[\n\r]", "");
    }
}
