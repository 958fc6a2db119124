/*
 * Bound service whose first onBind in the process starts a ResidentThread and returns a
 * LocalBinder that exposes no methods.
 */
package com.valneria.apm.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.valneria.apm.bridge.Logger;

import java.util.Random;

public class ResidentService extends Service {

    /**
     * Static, so it is shared by every instance in the process: a service recreated within the
     * same process does not start a second ResidentThread.
     */
    static boolean started = false;
    private LocalBinder binder = new LocalBinder();
    private final Random random = new Random();

    /**
     * Carries no methods; a client gets a live binder but nothing to call on it.
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        Logger.logWarning("ResidentService -> onCreate, Thread: " + Thread.currentThread().getName());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not restart this service after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logWarning("ResidentService -> onBind, Thread: " + Thread.currentThread().getName());
        // The flag is checked and set without locking; onBind is called on the main thread, so
        // calls do not overlap.
        if (!started) {
            started = true;
            new ResidentThread(this,this).start();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logInfo("ResidentService onUnbind");
        // False means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("ResidentService onDestroy");
        super.onDestroy();
    }
}
