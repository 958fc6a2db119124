/*
 * A background thread that calls the native daemon set-up with a fixed SDK version string, the
 * package name, that name's hash code as text and the device model. Any Throwable is logged rather
 * than left to end the process.
 */
package com.valneria.apm.daemon;

import android.content.Context;
import android.os.Build;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

/** Starts the native daemon side once the daemon service is created. */
class DaemonThread extends Thread {
    private final DaemonService service;
    private final Context context;

    DaemonThread(DaemonService service, Context context) {
        super("APM-DaemonThread");
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String pkg = context.getPackageName();
            TApmNativeHelper.nativeDaemonInit("8.0.25.2.2.17", pkg, String.valueOf(pkg.hashCode()), Build.MODEL);
        } catch (Throwable e) {
            Logger.logError("daemon init error: " + e.getMessage());
        }
    }
}
