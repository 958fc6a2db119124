/*
 * Bound service whose creation starts a DaemonThread and whose onBind returns a DaemonBinder
 * serving IMonitorService.
 */
package com.valneria.apm.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valneria.apm.bridge.Logger;

import java.util.Random;

public class DaemonService extends Service {

    IMonitorService.Stub binder = new DaemonBinder(this);
    final Random random = new Random();

    @Override
    public void onCreate() {
        Logger.logWarning("DaemonService -> onCreate, Thread: " + Thread.currentThread().getName());
        super.onCreate();
        // Runs on every onCreate, so each new instance of the service starts its own thread, given
        // this service as both arguments.
        new DaemonThread(this,this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Tells the system not to recreate the service after it kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logWarning("DaemonService -> onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logWarning("DaemonService -> onUnbind");

        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.logWarning("DaemonService -> onDestroy");
        super.onDestroy();
    }
}
