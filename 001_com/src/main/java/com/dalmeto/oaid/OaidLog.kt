/*
 * Sends log calls to android.util.Log under one fixed tag. Each priority method funnels into
 * println, which merges the message and any throwable into a single entry.
 */
package com.dalmeto.oaid

import android.util.Log

object OaidLog : ILogger {
    @JvmStatic
    @JvmOverloads
    fun d(message: String? = null, tr: Throwable? = null) {
        println(Log.DEBUG, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun i(message: String? = null, tr: Throwable? = null) {
        println(Log.INFO, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun w(message: String? = null, tr: Throwable? = null) {
        println(Log.WARN, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String? = null, tr: Throwable? = null) {
        println(Log.ERROR, message, tr)
    }

    override fun println(level: Int, message: String?, tr: Throwable?) {
        // The message and the stack trace are combined only when the message has visible text and
        // a throwable is given; a null or blank message falls back to the trace alone.
        val msg = if (!message.isNullOrBlank() && tr != null) {
            message + "\n" + Log.getStackTraceString(tr)
        } else if (message.isNullOrBlank()) {
            Log.getStackTraceString(tr)
        } else {
            message
        }

        // This method never checks Oaid.debuggable, so whether a line is written depends only on
        // the callers.
        Log.println(level, "OaidLib", msg)
    }
}
