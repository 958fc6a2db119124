/*
 * Chooses the tracking sink: EchoTracker stays on unless a server config exists and disables it.
 */
package com.beltador.gamelib.echotracker;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

public class ETUtils {

    public static boolean enableEchoTracker() {
        ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
        return serverConfig == null || serverConfig.isEchoTrackerEnabled();
    }
}
