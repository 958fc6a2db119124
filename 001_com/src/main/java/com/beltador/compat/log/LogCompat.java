/*
 * Forwards a throwable to PGLog's warning output, with no tag or message.
 */
package com.beltador.compat.log;

import com.beltador.eki_library.log.PGLog;

public class LogCompat {
    public static void w(Throwable tr) {
        PGLog.w(tr);
    }
}
