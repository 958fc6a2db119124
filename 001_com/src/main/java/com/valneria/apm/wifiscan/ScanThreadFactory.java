/*
 * A thread factory for WifiScanner's single-thread executor that names every thread "APM-Scanner";
 * new threads inherit daemon status and priority from the calling thread.
 */
package com.valneria.apm.wifiscan;

import java.util.concurrent.ThreadFactory;

class ScanThreadFactory implements ThreadFactory {
    final WifiScanner owner;

    ScanThreadFactory( WifiScanner wifiScanner) {
        this.owner = wifiScanner;
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "APM-Scanner");
        return thread;
    }
}
