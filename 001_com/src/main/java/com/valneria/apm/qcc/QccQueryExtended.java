package com.valneria.apm.qcc;

import android.content.Context;

import com.valneria.apm.bridge.DeviceInfo2;

/**
 * The device class with the GPU description added to the GL ES renderer string, read straight
 * from the fallback rule file and not cached.
 */
public class QccQueryExtended {
    private final Context context;
    private final DeviceInfo2 deviceInfo;

    public QccQueryExtended(Context context, DeviceInfo2 deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    public int getDevClass(String syscpu, String cpuinfo, String glEs, String gpuInfo) {
        QccQueryEngine engine = new QccQueryEngine(context, null, deviceInfo);
        if (!engine.load(context, "apm_qcc_finally")) {
            return QccQueryEngine.NO_RULES;
        }
        return engine.match(syscpu + " " + cpuinfo, glEs + " " + gpuInfo);
    }
}
