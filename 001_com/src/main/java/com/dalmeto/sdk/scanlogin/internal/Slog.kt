/*
 * Sends scan-login logs to the shared Log at info and debug levels, each under Log.TAG with
 * "-SCAN_LOGIN" appended.
 */
package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.log.Log

internal object Slog {

    fun i(msg: String?) {
        Log.i(Log.TAG + "-SCAN_LOGIN", msg)
    }

    /**
     * Logs the full stack trace as the message text, so a null throwable yields a null message.
     */
    fun i(throwable: Throwable?) {
        Log.i(Log.TAG + "-SCAN_LOGIN", throwable?.stackTraceToString())
    }

    fun i(msg: String?, throwable: Throwable?) {
        Log.i(Log.TAG + "-SCAN_LOGIN", msg, throwable)
    }

    fun d(msg: String?) {
        Log.d(Log.TAG + "-SCAN_LOGIN", msg)
    }

    fun d(throwable: Throwable?) {
        Log.d(Log.TAG + "-SCAN_LOGIN", throwable?.stackTraceToString())
    }

    fun d(msg: String?, throwable: Throwable?) {
        Log.d(Log.TAG + "-SCAN_LOGIN", msg, throwable)
    }
}
