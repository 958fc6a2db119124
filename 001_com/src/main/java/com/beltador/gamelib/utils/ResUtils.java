/*
 * Forwards configuration and asset lookups to the SDK class com.dalmeto.sdk.base.utils.ResUtils,
 * giving game code a library-local entry point. Every method except the two-argument
 * getStringConfig passes its arguments unchanged to the SDK method of the same name, and
 * fetchConfig is a separate call that none of the getters here makes themselves.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

/**
 * 资源获取类
 */
public class ResUtils {

    public static void fetchConfig(final Context context){
        com.dalmeto.sdk.base.utils.ResUtils.fetchConfig(context);
    }

    /**
     * 获取配置信息
     *
     * @param context      applicationContext
     * @param key          配置字段名称
     * @param defaultValue 如果获取不到，默认的返回值
     * @return 配置值
     */
    public static String getConfig(final Context context, final String key, final String defaultValue) {
        return com.dalmeto.sdk.base.utils.ResUtils.getConfig(context, key, defaultValue);
    }

    public static int getIntConfig(final Context context, final String key) {
        return com.dalmeto.sdk.base.utils.ResUtils.getIntConfig(context, key);
    }

    public static String getStringConfig(final Context context, final String key) {
        // Unlike the three-argument overload, this goes through getConfig with a null default
        // rather than the SDK's getStringConfig, so a missing key yields whatever getConfig
        // returns for that null default.
        return getConfig(context, key, null);
    }

    public static String getStringConfig(final Context context, final String key, final String defaultValue) {
        return com.dalmeto.sdk.base.utils.ResUtils.getStringConfig(context, key, defaultValue);
    }

    public static boolean getBooleanConfig(final Context context, final String key) {
        return com.dalmeto.sdk.base.utils.ResUtils.getBooleanConfig(context, key);
    }

    /**
     * 获取配置文件
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String getAssetConfigs(final Context context, final String fileName) {
        return com.dalmeto.sdk.base.utils.ResUtils.getAssetConfigs(context, fileName);
    }

    public static int getIdentifier(final Context context, final String param) {
        return com.dalmeto.sdk.base.utils.ResUtils.getIdentifier(context, param);
    }
}
