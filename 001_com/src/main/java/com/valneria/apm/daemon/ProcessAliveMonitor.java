/*
 * Binds the process to DaemonService and ResidentService, but only when the cloud-control strategy
 * enables PROCESS_ALIVE_MONITOR; otherwise it just logs.
 */
package com.valneria.apm.daemon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.cloudcontrol.APMCCStrategy;

public class ProcessAliveMonitor {
    private ServiceConnection connection = new MonitorServiceConnection(this);
    public void start(Context context, APMCCStrategy cc) {
        Logger.logWarning("process alive monitor msg");
        if (cc.isFeatureEnabled("PROCESS_ALIVE_MONITOR")) {
            Logger.logError("process alive monitor enabled");
            Logger.logVerbose("enabled process alive monitor");
            // BIND_AUTO_CREATE creates the service if it is not running, and BIND_IMPORTANT marks
            // it as important to this client; both bindings share one connection object.
            context.bindService(new Intent(context, DaemonService.class),
                    connection, Context.BIND_AUTO_CREATE|Context.BIND_IMPORTANT);
            context.bindService(new Intent(context, ResidentService.class),
                    connection, Context.BIND_AUTO_CREATE|Context.BIND_IMPORTANT);

            Logger.logVerbose("end process alive monitor init");
        } else {
            Logger.logInfo("disabled process alive monitor");
        }
    }
}
