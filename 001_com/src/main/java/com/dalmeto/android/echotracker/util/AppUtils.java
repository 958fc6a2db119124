/*
 * Small helpers for app identity. The version name comes from AppUtil and the package name from
 * the context. The display label is loaded through the package manager, giving "" when no label
 * loads.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dalmeto.sdk.base.utils.AppUtil;

public class AppUtils {

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }
}
