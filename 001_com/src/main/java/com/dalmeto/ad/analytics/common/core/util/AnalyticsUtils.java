/*
 * Helpers for a debuggable-build check, a persisted per-type record of nids already seen, and a
 * strict float reader. The nid record is stored as one comma-joined string per type, and
 * isLocalExistNid both queries and updates it.
 */
package com.dalmeto.ad.analytics.common.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.PersistenceKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyticsUtils {

    /**
     * Reads the FLAG_DEBUGGABLE bit of this app's own ApplicationInfo; any lookup failure is
     * logged and reported as false.
     */
    public static boolean isDebugMode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                ApplicationInfo applicationInfo = info.applicationInfo;
                return (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        } catch (Exception e) {
            AnalyticsLog.printStackTrace(e);
        }
        return false;
    }

    private static final String LOCAL_LOGIN_NID_LIST_SUFFIX = "LOCAL_LOGIN_NID_LIST";
    private static final String SPLIT = ",";

    /**
     * The first call for a nid stores it and returns false, and later calls with the same type
     * return true. For example, type "applog" keeps its list under "applog_LOCAL_LOGIN_NID_LIST",
     * apart from the lists of other types.
     */
    public static boolean isLocalExistNid(String nid, String type) {
        String localLoginNidListKey = type + "_" + LOCAL_LOGIN_NID_LIST_SUFFIX;
        List<String> localLoginNidList = getLocalLoginNidList(localLoginNidListKey);
        if (localLoginNidList.contains(nid)) {
            AnalyticsLog.d(type + " nid:" + nid + " in localStorage");
            return true;
        }
        localLoginNidList.add(nid);
        PersistenceKt.findPersistence().putString(localLoginNidListKey, TextUtils.join(SPLIT, localLoginNidList));
        return false;
    }

    private static List<String> getLocalLoginNidList(String key) {
        String localLoginNidList = PersistenceKt.findPersistence().getString(key, "");
        // The list is wrapped in a new ArrayList because Arrays.asList is fixed-size and
        // isLocalExistNid appends to the result.
        return TextUtils.isEmpty(localLoginNidList) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(localLoginNidList.split(SPLIT)));
    }

    /**
     * JsonObject中根据key值得到从JSONObject中得到float
     * 如果JSONObject当中这个key的值为空会抛出异常
     */
    public static float getFloat(JSONObject jo, String key) throws IllegalArgumentException {
        // The null check is needed because getFloatValue alone yields 0 for a missing key, which
        // would turn an absent amount into zero.
        Object val = jo.get(key);
        if (val == null) {
            throw new IllegalArgumentException(key + " value is null");
        }
        return jo.getFloatValue(key);
    }


    public static String assignTo0StrIfNull(String str) {
        return str == null ? "" : str;
    }
}
