/*
 * A named thread whose run only logs, at info level, the package that the resident service is
 * running in. It does nothing else and returns at once.
 */
package com.valneria.apm.daemon;

import android.content.Context;

import com.valneria.apm.bridge.Logger;

/** Marks the resident service as started for this process. */
class ResidentThread extends Thread {
    private final ResidentService service;
    private final Context context;

    ResidentThread(ResidentService service, Context context) {
        super("APM-ResidentThread");
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        Logger.logInfo("resident service running in " + context.getPackageName());
    }
}
