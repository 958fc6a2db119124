package com.mediatek.magt;

import android.os.Process;

import com.mediatek.magt.impl.NativeLibImpl;

/** The one native library handle of the process, loaded by MAGTInitProvider or MAGTDataExchange. */
public final class NativeLibHolder {
    public static final Object lock = new Object();
    public static NativeLibImpl nativeLib = null;

    /**
     * Readies the client after the provider's set-up: fills the caller's ids, creates the service
     * that the lifecycle tracker reports through, and registers the data exchanges with native.
     * Returns 0, or -1 without the native library.
     */
    public static int initialize(MAGTInitCache cache) {
        if (nativeLib == null) {
            return -1;
        }
        cache.pid = Process.myPid();
        cache.tid = Process.myTid();
        cache.clientVersion = MAGTVersion.SDKVersion.ToString();
        MAGTInitProvider.service = new MAGTService();
        return MAGTDataExchange.Instance.GetSupportTypes().length > 0 ? 0 : -1;
    }
}
