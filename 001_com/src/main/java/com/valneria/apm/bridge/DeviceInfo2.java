/*
 * Collects the device id, the model, the OS level and the app's package name and version once, at
 * construction. Static helpers check the preferred CPU ABI, 5 GHz Wi-Fi support and the free space
 * in app storage.
 */
package com.valneria.apm.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

/**
 * Device and app facts that the session, reports and rule checks read.
 */
public class DeviceInfo2 {
    public String deviceId = "";
    public String deviceModel = Build.MODEL;
    public String model = Build.MODEL;
    public String versionName = "";
    public String bundleId = "";
    /** Tag of the routine monitor's readings. */
    public String routineConfig;
    public String buildNumber = "0";
    public int osVersion = Build.VERSION.SDK_INT;
    public int versionCode = 0;

    public DeviceInfo2(Context context, String ver) {
        routineConfig = ver;
        bundleId = context.getPackageName();
        // Settings.Secure can return null for ANDROID_ID; it is stored as an empty string, so
        // readers need no null check.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(bundleId, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            // The long version code is narrowed to int, and buildNumber holds the same number as
            // text. If the package lookup fails, the defaults stay: an empty version name, 0 and
            // "0".
            versionCode = (int) info.getLongVersionCode();
            buildNumber = String.valueOf(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDebug("package info: " + e.getMessage());
        }
    }

    public static boolean isX86() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Only the first, preferred ABI decides, so a device that lists x86 only after another ABI
        // reports false.
        return abis != null && abis.length > 0 && abis[0].startsWith("x86");
    }

    public static boolean isWifiFreqEnable5G(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.is5GHzBandSupported();
    }

    public static StorageInfo getStorageInfo(Context context) {
        // Shifting the available byte count right by 20 divides it by 1,048,576 and gives whole
        // MiB rounded down; for example, 3,221,225,472 bytes gives 3072.
        return new StorageInfo(new StatFs(context.getFilesDir().getAbsolutePath()).getAvailableBytes() >> 20);
    }

    public static class StorageInfo {
        private final long availableMiB;

        StorageInfo(long availableMiB) {
            this.availableMiB = availableMiB;
        }

        /** Free space of the app's data partition, in MiB. */
        public long getAvailableSize() {
            return availableMiB;
        }
    }
}
