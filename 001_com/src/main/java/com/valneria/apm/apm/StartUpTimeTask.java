/*
 * Reads the process start time, waits on ApmImpl.initLatch, and then posts the startup time, the
 * process start and the version-changed flag to native code.
 */
package com.valneria.apm.apm;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

final class StartUpTimeTask implements Runnable {
    public void run() {
        try {
            // The start time is read before acquire blocks.
            long startElapsedRealtime = android.os.Process.getStartElapsedRealtime();
            ApmImpl.initLatch.acquire();
            TApmNativeHelper.postStartUpTime(ApmImpl.startupTime, startElapsedRealtime, ApmImpl.versionChanged);
        } catch (Exception e) {
            Logger.logError("post startUpTime error: " + e.getMessage());
        }
    }
}
