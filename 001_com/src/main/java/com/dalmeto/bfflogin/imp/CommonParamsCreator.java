/*
 * Builds a map of device_name, device_model and device_brand, reading the device values once and
 * caching them in static fields.
 */
package com.dalmeto.bfflogin.imp;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsCreator {
    private static String DEVICE_BRAND;

    private static String DEVICE_MODEL;

    private static String DEVICE_NAME;

    /**
     * Once this flag is set, later create calls reuse the cached values.
     */
    private static boolean isInit = false;

    /**
     * Returns a new map on every call and leaves out keys whose values are null or empty.
     */
    public static Map<String, Object> create() {
        init();
        Map<String, Object> map = new HashMap<>(8);
        if (!TextUtils.isEmpty(DEVICE_NAME)) {
            map.put("device_name", DEVICE_NAME);
        }

        if (!TextUtils.isEmpty(DEVICE_MODEL)) {
            map.put("device_model", DEVICE_MODEL);
        }

        if (!TextUtils.isEmpty(DEVICE_BRAND)) {
            map.put("device_brand", DEVICE_BRAND);
        }

        return map;
    }

    private static void init() {
        if (isInit) {
            return;
        }
        DEVICE_BRAND = Build.BRAND;
        DEVICE_MODEL = Build.MODEL;
        try {
            // If this lookup throws, DEVICE_NAME stays null and is never read again, because
            // isInit is still set to true.
            DEVICE_NAME = Settings.Secure.getString(Apps.getApplication().getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        isInit = true;
    }
}
