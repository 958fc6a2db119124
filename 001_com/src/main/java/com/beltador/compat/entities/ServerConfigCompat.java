package com.beltador.compat.entities;

import com.beltador.gamelib.model.bean.ServerConfig;

/**
 * The server config, with the switches read by the compat callers.
 */
public class ServerConfigCompat extends ServerConfig {
    public boolean isAliLogOpen() {
        return getAliLogSwitch() == 1;
    }

    /**
     * Check point 2 is the second network diagnosis ("netDiagnosis2"); it is on when the server
     * sends its list.
     */
    public boolean isEnableCheckPoint2() {
        return getData() != null && !getData().isEmpty();
    }
}
