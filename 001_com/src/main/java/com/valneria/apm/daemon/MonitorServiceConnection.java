/*
 * Connection callbacks handed to bindService by ProcessAliveMonitor; both callbacks do nothing, so
 * the returned IBinder is neither stored nor used.
 */
package com.valneria.apm.daemon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MonitorServiceConnection implements ServiceConnection{

    final ProcessAliveMonitor monitor;
    MonitorServiceConnection(ProcessAliveMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(ComponentName className,IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
