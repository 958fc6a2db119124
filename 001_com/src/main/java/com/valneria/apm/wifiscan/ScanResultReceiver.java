/*
 * A broadcast receiver that WifiScanner creates and registers for scan-results broadcasts; it
 * holds a reference back to the scanner that built it.
 */
package com.valneria.apm.wifiscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanResultReceiver extends BroadcastReceiver
{
     final WifiScanner owner;

    ScanResultReceiver( WifiScanner wifiScanner)
    {
        super();
        this.owner = wifiScanner;
    }

    public void onReceive(Context context, Intent intent)
    {

    }
}
