package com.beltador.gamelib.utils.logger;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.logcat.SdkLogRecoder;

/**
 * Hands every PGLog line to the local SDK log file.
 */
public class FileLogListener implements PGLog.LogListener {
    @Override
    public void handleLog(String msg) {
        SdkLogRecoder.post(msg);
    }
}
