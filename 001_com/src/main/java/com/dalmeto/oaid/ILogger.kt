package com.dalmeto.oaid

/**
 * Log output of the library; [OaidLog] prints through android.util.Log.
 */
interface ILogger {
    fun println(level: Int, message: String?, tr: Throwable?)
}
