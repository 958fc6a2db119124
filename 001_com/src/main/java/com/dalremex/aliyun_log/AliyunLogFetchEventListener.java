/*
 * Reacts to config-fetch events. When the fetch finishes or reports CD, it reads the server config
 * and starts the log SDK if the log flag is on. Repeat calls are harmless because initSdk runs its
 * setup only once.
 */
package com.dalremex.aliyun_log;

import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.entities.ServerConfigCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.FetchSdkConfig;

public class AliyunLogFetchEventListener implements FetchSdkConfig.OnFetchListener {

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object filterObj) {
        // Statuses other than FINISH and CD match no case and do nothing.
        switch (status) {
            case FINISH:
            case CD: {
                ServerConfigCompat serverConfig = DALREMEXCompat.getServerConfig();
                boolean isAliLogOpen = serverConfig.isAliLogOpen();
                PGLog.d(String.format("isAliLogOpen:%s,", isAliLogOpen));
                if (isAliLogOpen) {
                    AliyunLogSDK.initSdk();
                }
                break;
            }

        }
    }
}
