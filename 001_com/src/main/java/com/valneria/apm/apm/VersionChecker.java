/*
 * Detects whether the app version differs from the one stored in the apm_cfg SharedPreferences,
 * and stores the current version whenever it reports a change.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;

public class VersionChecker {
    private Context context;
    private String versionString;

    public VersionChecker(Context context, DeviceInfo2 deviceInfo) {
        this.context = context;
        // Name and code are joined without a separator; for example "1.2" and 3 give "1.23".
        this.versionString = deviceInfo.versionName + String.valueOf(deviceInfo.versionCode);
    }

    private void writeVersionInfo() {
        SharedPreferences sp = context.getSharedPreferences("apm_cfg", 0);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            if (editor == null)
                return;
            editor.putString("APP_VERSION", this.versionString);
            // commit writes synchronously, so the stored version is saved before isVersionChanged
            // returns.
            editor.commit();
            Logger.logDebug("WriteVersionInfo");
        } else {
            Logger.logError("WriteVersionInfo error");
        }
    }

    private String readVersionInfo() {
        SharedPreferences sp = context.getSharedPreferences("apm_cfg", 0);
        if (sp != null) {
            String oldVersion = sp.getString("APP_VERSION", "N/A");
            return oldVersion;
        }
        return "N/A";
    }

    public boolean isVersionChanged() {
        if (context == null)
            return false;
        String oldVersion = readVersionInfo();
        // "N/A" marks a first run or unreadable prefs; it counts as a change, so the first call
        // after install returns true and stores the version.
        if (oldVersion.equals("N/A")) {
            writeVersionInfo();
            return true;
        }
        if (!versionString.equals(oldVersion)) {
            writeVersionInfo();
            return true;
        }
        return false;
    }
}
