/*
 * Registers a MemoryTrimListener with the context when the LOW_MEM_STATE_REPORT feature is on, and
 * keeps the background flag and last report time that the listener reads to drop and throttle
 * reports.
 */
package com.valneria.apm.apm;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.valneria.apm.cloudcontrol.APMCCStrategy;

public class LowMemoryMonitor implements ApmComponent {
    private Context context;
    /**
     * Wall-clock seconds of the last low-memory report; -1 means nothing has been reported yet.
     */
    long lastReportTime;
    boolean inBackground;
    private ComponentCallbacks2 callbacks;

    public LowMemoryMonitor(Context context, APMCCStrategy strategy) {
        this.context = context;
        lastReportTime = -1;
        inBackground =false;
        if (strategy.isFeatureEnabled("LOW_MEM_STATE_REPORT")) {
            this.callbacks = new MemoryTrimListener(this);
            this.context.registerComponentCallbacks(callbacks);
        }
    }

    @Override
    public void onBackground() {
        inBackground = true;
    }

    @Override
    public void onForeground() {
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    public void onDestroy() {
        if (callbacks != null) {
            context.unregisterComponentCallbacks(callbacks);
        }
    }
}
