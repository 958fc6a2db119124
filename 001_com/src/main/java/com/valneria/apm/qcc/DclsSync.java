/*
 * Requests a rule file from the APM server, sending the app id, config name and version, user id,
 * model and bundle id. The returned bytes are written to the private file apm_qcc_preonce,
 * replacing any earlier copy. sync returns 0 once the file is written, and -1 when the server
 * sends no bytes or the write fails.
 */
package com.valneria.apm.qcc;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.reporter.RequestImp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the named rule file from the APM server and stores it as "apm_qcc_preonce", which the
 * next device-class check reads. Returns 0 on success, -1 when the server gives nothing.
 */
public class DclsSync {
    private final Context context;
    private final String appId;
    private final DeviceInfo2 deviceInfo;

    public DclsSync(Context context, String appId, DeviceInfo2 deviceInfo) {
        this.context = context;
        this.appId = appId;
        this.deviceInfo = deviceInfo;
    }

    public int sync(String configName, String version, String ssoid) {
        Map<String, String> follow = new HashMap<>();
        follow.put("appId", appId);
        follow.put("configName", configName);
        // String.valueOf turns a null version or ssoid into the text "null" rather than leaving
        // the entry out.
        follow.put("configVersion", String.valueOf(version));
        follow.put("userId", String.valueOf(ssoid));
        follow.put("model", deviceInfo.model);
        follow.put("bundleId", deviceInfo.bundleId);
        byte[] rules = RequestImp.requestByValneRia("/apmApi/android/dcls", follow);
        if (rules == null || rules.length == 0) {
            Logger.logError("DCLS SYNC, no rules from server");
            return -1;
        }
        try (FileOutputStream out = context.openFileOutput("apm_qcc_preonce", Context.MODE_PRIVATE)) {
            out.write(rules);
            return 0;
        } catch (IOException e) {
            Logger.logError("DCLS SYNC, write failed: " + e.getMessage());
            return -1;
        }
    }
}
