/*
 * Wi-Fi scanning component whose constructor fetches the WifiManager, reads the scan interval from
 * the cloud-control strategy, and registers a ScanResultReceiver for scan-results broadcasts.
 * pause and resume only flip a volatile flag, and onDestroy undoes the constructor's registration,
 * so each instance must be destroyed to avoid leaking the receiver.
 */
package com.valneria.apm.wifiscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.valneria.apm.apm.ApmComponent;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.cloudcontrol.APMCCStrategy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiScanner implements ApmComponent {
    private final WifiManager wifiManager;
    /**
     * Volatile so a write from pause or resume is visible to other threads without locking.
     */
    private volatile boolean scanning = true;
    private volatile boolean started = false;
    Context context = null;
    private long lastScanTime = 0L;
    /**
     * A single-thread executor runs tasks one at a time, and its thread is created lazily on the
     * first submitted task.
     */
    private ExecutorService scanExecutor = Executors.newSingleThreadExecutor(new ScanThreadFactory(this));
    BroadcastReceiver scanResultReceiver = new ScanResultReceiver(this);
    private int scanInterval;

    public WifiScanner(Context context, APMCCStrategy strategy) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.scanInterval = strategy.getWifiScanInterval();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registering in the constructor ties the receiver's lifetime to the context until
        // onDestroy unregisters it.
        this.context.registerReceiver(scanResultReceiver, intentFilter);
    }

    @Override
    public void pause() {
        scanning = false;
    }

    @Override
    public void resume() {
        scanning = true;
    }

    public void onScanResults()
    {
    }

    @Override
    public void onDestroy() {
        if (context != null && scanResultReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException if the receiver is not
                // registered, for example on a second onDestroy; the catch turns that into a log
                // line.
                context.unregisterReceiver(scanResultReceiver);
            } catch (Exception e) {
                Logger.logError("unregister error: " + e.getMessage());
            }
        }
    }
}
