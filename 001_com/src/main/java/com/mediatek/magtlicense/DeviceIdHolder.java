package com.mediatek.magtlicense;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the licence hub service (com.mediatek.magtdevtoolkit). service is set only
 * while the hub is connected; deviceId is the device id the hub gave, null until then.
 */
public final class DeviceIdHolder implements ServiceConnection {
    public volatile IBinder service;
    public volatile String deviceId;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
