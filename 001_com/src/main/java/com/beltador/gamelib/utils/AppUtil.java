/*
 * Gives the game library its own entry point for app facts: foreground state, application info,
 * package name and version name. Callers don't import the base SDK class, and every result,
 * including null, comes back unchanged from the delegate.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App facts; every method delegates to the base SDK AppUtil of the same name.
 */
public class AppUtil {

    public static boolean isForeground(Context context) {
        return com.dalmeto.sdk.base.utils.AppUtil.isForeground(context);
    }

    public static ApplicationInfo getAppInfo() {
        return com.dalmeto.sdk.base.utils.AppUtil.getAppInfo();
    }

    public static String getPackageName() {
        return com.dalmeto.sdk.base.utils.AppUtil.getPackageName();
    }

    public static String getVersionName() {
        return com.dalmeto.sdk.base.utils.AppUtil.getVersionName();
    }

    public static String getVersionName(Context context) {
        return com.dalmeto.sdk.base.utils.AppUtil.getVersionName(context);
    }
}
