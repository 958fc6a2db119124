/*
 * Turns memory-trim and low-memory callbacks into native low-memory reports that carry the current
 * PSS from PerfMetrics, skipping them while the owning LowMemoryMonitor is in the background.
 */
package com.valneria.apm.apm;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.valneria.apm.jni.TApmNativeHelper;

class MemoryTrimListener implements ComponentCallbacks2{

    final LowMemoryMonitor owner;

    MemoryTrimListener(LowMemoryMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onTrimMemory(int level) {
        if (owner.inBackground){
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        // Throttled in whole seconds shared with onLowMemory: after a report at second 100, calls
        // at seconds 100 and 101 are dropped and the first call at 102 or later is sent.
        if (owner.lastReportTime == -1 || (currentTime - owner.lastReportTime > 1)) {
            TApmNativeHelper.postLowMemoryStatus(1, level, PerfMetrics.getInstance().getPss());
            owner.lastReportTime = currentTime;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        if (owner.inBackground){
            return;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        if (owner.lastReportTime == -1 || (currentTime - owner.lastReportTime > 1)) {
            TApmNativeHelper.postLowMemoryStatus(2, 0, PerfMetrics.getInstance().getPss());
            owner.lastReportTime = currentTime;
        }
    }
}
