/*
 * Reads two device identifiers: the system ANDROID_ID and the advertising id, which is looked up
 * by reflection.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.Method;

public class DeviceInfoUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Blocking: asks Google Play services' AdvertisingIdClient when it is on the class path, else null.
     */
    public static String getGoogleAdId(Context context) {
        try {
            // Loading the class by name means a missing class throws here and is caught below,
            // instead of failing when this class loads.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            Method getId = info.getClass().getMethod("getId");
            return (String) getId.invoke(info);
        } catch (Throwable e) {
            return null;
        }
    }
}
