/*
 * Reads the application's manifest meta-data once into a process-wide instance. A key counts as
 * configured when its value, turned to text, is non-empty.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

/** The application's manifest meta-data. */
public class MetaDataConfigurable implements Configurable {
    private static volatile MetaDataConfigurable instance;

    private final Bundle metaData;

    private MetaDataConfigurable(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // A lookup failure, or an app without meta-data, leaves an empty Bundle, so isConfigured
        // never meets null.
        metaData = data == null ? new Bundle() : data;
    }

    public static MetaDataConfigurable getInstance(Context context) {
        if (instance == null) {
            synchronized (MetaDataConfigurable.class) {
                if (instance == null) {
                    // Only the context of the first call is used; later calls get the same
                    // instance whatever context they pass.
                    instance = new MetaDataConfigurable(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isConfigured(String key) {
        Object value = metaData.get(key);
        // Non-string values count by their text, so an integer 0 reads as "0" and is configured.
        return value != null && !String.valueOf(value).isEmpty();
    }

    @Override
    public String location() {
        return "meta-data";
    }
}
