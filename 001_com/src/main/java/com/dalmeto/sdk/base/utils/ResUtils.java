/*
 * Loads developer settings from the asset file u8_developer_config.properties into a static map on
 * first use, then serves string, int and boolean lookups from it. fetchConfig is called by every
 * lookup, so no separate setup call is needed, but the first call needs a non-null context. Keys
 * and values are trimmed. The class also reads whole asset files as text and turns "R.type.name"
 * strings into resource ids.
 */
package com.dalmeto.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.sdk.base.log.BaseLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ResUtils {

    /**
     * Stays null until fetchConfig runs with a non-null context; after that it holds the parsed
     * properties.
     */
    private static Map<String, String> sConfig;

    public static void fetchConfig(Context context) {
        // Loads at most once: a missing or unreadable file leaves an empty map cached, so it is
        // never retried.
        if (sConfig == null && context != null) {
            sConfig = getAssetPropConfig(context, "u8_developer_config.properties");
        }
    }

    private static String getConfig(Context context, String name) {
        return getConfig(context, name, null);
    }

    public static String getConfig(Context context, String name, String defaultValue) {
        fetchConfig(context);
        if (sConfig != null && sConfig.containsKey(name)) {
            String value = sConfig.get(name);
            return value == null ? defaultValue : value;
        }
        return defaultValue;
    }

    public static int getIntConfig(Context context, String name) {
        try {
            // A missing key falls back to "0". A value such as "abc" fails to parse and also gives
            // 0.
            return Integer.parseInt(getConfig(context, name, "0"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStringConfig(Context context, String name) {
        return getConfig(context, name);
    }

    public static String getStringConfig(Context context, String name, String defaultValue) {
        return getConfig(context, name, defaultValue);
    }

    public static boolean getBooleanConfig(Context context, String name) {
        // Missing or empty gives false. Otherwise Boolean.valueOf is used, so only "true" in any
        // letter case is true: "yes" gives false.
        if (TextUtils.isEmpty(getConfig(context, name))) {
            return false;
        }
        return Boolean.valueOf(getConfig(context, name));
    }

    /**
     * 读取asset下文件
     */
    public static String getAssetConfigs(Context context, String assetsFile) {
        String str = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        try {
            inputStreamReader = new InputStreamReader(
                    context.getAssets().open(assetsFile));
            br = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so the lines are joined with no newline between
            // them.
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line);
            }
            str = stringBuilder.toString();

        } catch (Exception e) {
            // Any failure, such as a missing asset, leaves str null, and null is returned.
            BaseLog.w(e);
        } finally {
            // Closing the BufferedReader also closes the InputStreamReader under it, so the second
            // close below has nothing left to do.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    BaseLog.w(e);
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    BaseLog.w(e);
                }
            }
        }
        return str;
    }

    /**
     * 读取字符串中内容的资源id
     *
     * @param paramString ：R.drawable.abc
     */
    public static int getIdentifier(Context context, String paramString) {
        int result = 0;
        if (paramString != null) {
            // A limit of 3 keeps dots in the name: "R.drawable.abc" splits to R, drawable, abc,
            // and "R.string.a.b" gives the name "a.b". Any other shape returns 0.
            String[] splits = paramString.split("\\.", 3);
            if (splits.length == 3) {
                // Looks up the name as that resource type in the app's own package; getIdentifier
                // returns 0 when no match exists.
                result = context.getResources().getIdentifier(splits[2], splits[1], context.getPackageName());
            }
        }
        return result;
    }


    private static Map<String,String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        Map<String, String> result = new HashMap();
        InputStreamReader reader = null;
        try {
            Properties pro = new Properties();
            // Reading through a UTF-8 reader lets non-ASCII values load correctly; Properties.load
            // on a raw stream would use ISO-8859-1.
            reader = new InputStreamReader(context.getAssets().open(assetsPropertiesFile), "UTF-8");
            pro.load(reader);
            Set<Map.Entry<Object, Object>> sets = pro.entrySet();

            for (Map.Entry<Object, Object> entry : sets) {
                String keyStr = entry.getKey().toString().trim();
                String keyVal = entry.getValue().toString().trim();
                // If two keys become equal after trimming, the first one met in the Properties'
                // hash order is kept.
                if (!result.containsKey(keyStr)) {
                    result.put(keyStr, keyVal);
                }
            }
        }catch (FileNotFoundException e){
            // A missing file is logged in short form, and the empty map is returned.
            BaseLog.w("FileNotFoundException: " + e.getMessage());
        }catch (Exception e) {
            BaseLog.w(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BaseLog.w(e);
                }
            }
        }
        return result;
    }
}
